/*
 * Builds the querystepcount request body, appending the user key and terminal id as quoted string
 * fields, unchanged, after the cmd field.
 */
package com.selravan.kids.extra.net;

public class QueryStepCountParams extends Params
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
		return 1054;
	}

	public QueryStepCountParams(String userkey, String terminalid)
	{
		super("querystepcount");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

}
