/*
 * Builds the "updatesilence" request for one silence period: begin and end time strings, a week
 * value, an open flag and the period's id.
 */
package com.selravan.kids.extra.net;

public class UpdateSilenceParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	/**
	 * These five fields are public, so a caller can change them after construction; serialize
	 * writes whatever they hold when it runs.
	 */
	public int week;
	public String begintime;
	public String endtime;
	public String silenceid;
	public int isopen;

	public UpdateSilenceParams(String userkey, String userid,
			String terminalid, String begintime, String endtime, int isopen,
			int week, String silenceid) {
		super("updatesilence");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.begintime = begintime;
		this.endtime = endtime;
		this.isopen = isopen;
		this.week = week;
		this.silenceid = silenceid;
	}

	@Override
	public int getType() {
		return 1027;
	}

	@Override
	protected void serialize() {
		// The output order differs from the constructor order; isopen and week are written as bare
		// numbers.
		builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid).append("\",\"terminalid\":\"").append(terminalid).append("\",\"begintime\":\"").append(begintime).append("\",\"endtime\":\"").append(endtime).append("\",\"silenceid\":\"").append(silenceid).append("\",\"isopen\":").append(isopen).append(",\"week\":").append(week);
	}

}
