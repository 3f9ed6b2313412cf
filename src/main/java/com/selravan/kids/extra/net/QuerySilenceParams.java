/*
 * Builds the querysilence request body, appending the user key and terminal id as quoted string
 * fields, unchanged, after the cmd field.
 */
package com.selravan.kids.extra.net;

public class QuerySilenceParams extends Params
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
		return 1025;
	}

	public QuerySilenceParams(String userkey, String terminalid)
	{
		super("querysilence");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

}
