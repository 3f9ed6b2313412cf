package com.selravan.kids.extra.net;

/**
 * Holds a phone id together with its WhitePhone name and number.
 */
public class QueryWhiteListResult
{
	public static class WhitePhone
	{
		public String phonenumber;

		public String phonename;
	}

	public String phoneid;

	public WhitePhone phone;
}
