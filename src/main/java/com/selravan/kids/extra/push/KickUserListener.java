/*
 * Callback interface whose one method receives a userid and a terminalid.
 */
package com.selravan.kids.extra.push;

public interface KickUserListener
{
	void onKickUser(String userid,String terminalid);
}
