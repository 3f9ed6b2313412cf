package com.selravan.kids.extra.net;

/**
 * Pairs an isowner value with a WhitePhone name and number.
 */
public class QueryWatcherListResult
{
	public int isowner;
	public QueryWhiteListResult.WhitePhone phone;
}
