/*
 * Holds the user id and user key as two plain strings.
 */
package com.selravan.kids.extra.net;

public class LoginResult
{
	public String userid;
	public String userkey;
}
