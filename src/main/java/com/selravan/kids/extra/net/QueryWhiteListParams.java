/*
 * Builds the querywhitelist request body, appending the user key and terminal id as quoted string
 * fields, unchanged, after the cmd field.
 */
package com.selravan.kids.extra.net;

public class QueryWhiteListParams extends Params
{
	private String userkey;

	private String terminalid;

	@Override
	protected void serialize()
	{
		builder.append("\"userkey\":\"").append(userkey).append("\",\"terminalid\":\"").append(terminalid).append("\"");
	}

	@Override
	public int getType()
	{
		return 1021;
	}

	public QueryWhiteListParams(String userkey, String terminalid)
	{
		super("querywhitelist");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

}
