package com.selravan.kids.extra.net;

/**
 * Carries only one value, an integer code, and nothing else.
 */
public class Result
{
	public int code;
}
