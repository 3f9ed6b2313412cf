/*
 * Builds the querystephourlist request body: user key, terminal id, begin time and end time are
 * each appended between quotes exactly as passed, so the caller alone decides the time format that
 * reaches the body.
 */
package com.selravan.kids.extra.net;

public class QueryStepHourListParams extends Params
{
	private String userkey;

	private String terminalid;

	private String begintime;

	private String endtime;

	@Override
	protected void serialize()
	{
		builder.append("\"userkey\":\"").append(userkey).append("\",\"terminalid\":\"").append(terminalid).append("\",\"begintime\":\"").append(begintime).append("\",\"endtime\":\"")
				.append(endtime).append("\"");
	}

	@Override
	public int getType()
	{
		return 1055;
	}

	public QueryStepHourListParams(String userkey, String terminalid, String begintime, String endtime)
	{
		super("querystephourlist");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.begintime = begintime;
		this.endtime = endtime;
	}

}
