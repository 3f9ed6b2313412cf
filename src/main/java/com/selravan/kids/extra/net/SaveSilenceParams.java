/*
 * Builds the savesilence request body from user key, user id, terminal id, begin and end times, an
 * isopen value and a week value.
 */
package com.selravan.kids.extra.net;

public class SaveSilenceParams extends Params
{
	private String userkey;

	private String userid;

	private String terminalid;

	/**
	 * These four are public and are read only when getParams runs, so changes made after
	 * construction appear in the body.
	 */
	public String begintime;
	public String endtime;
	public int isopen;
	public int week;

	@Override
	protected void serialize()
	{
		// The two times are quoted strings, while isopen and week go out as bare numbers.
		builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid).append("\",\"terminalid\":\"").append(terminalid).append("\",\"begintime\":\"")
				.append(begintime).append("\",\"endtime\":\"").append(endtime).append("\",\"isopen\":").append(isopen).append(",\"week\":").append(week);
	}

	@Override
	public int getType()
	{
		return 1026;
	}

	public SaveSilenceParams(String userkey, String userid, String terminalid, String begintime, String endtime, int isopen, int week)
	{
		super("savesilence");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.begintime = begintime;
		this.endtime = endtime;
		this.isopen = isopen;
		this.week = week;
	}

}
