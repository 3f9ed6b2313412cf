/*
 * Builds the querymonitornumber request body, appending the user key and terminal id as quoted
 * string fields, unchanged, after the cmd field.
 */
package com.selravan.kids.extra.net;

public class QueryMonitorNumberParams extends Params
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
		return 1019;
	}

	public QueryMonitorNumberParams(String userkey, String terminalid)
	{
		super("querymonitornumber");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

}
