/*
 * Builds the "updatefencing" request for a single fence; the constructor takes fencingid as its
 * last argument, but serialize writes it third, after userkey and terminalid.
 */
package com.selravan.kids.extra.net;

public class UpdateFencingParams extends Params {

	private String userkey;
	private String terminalid;
	private String fencingid;
	private String fencingdesc;
	private String fencingname;
	/**
	 * Not validated; any int given to the constructor is written as it is.
	 */
	private int fencingtype;// 0:不监控
	// 1:区域外报警
	// 2:区域内报警
	// 3:出/进区域报警
	// 4：区域外报警并发云端
	// 5:区域内报警并发云端
	// 6:出/进区域报警并发云端
	// 7:进入发云端
	// 8:出去发云端
	private int notice;// 0:不通知 1:通知

	public UpdateFencingParams(String userkey, String terminalid,
			String fencingdesc, String fencingname, int fencingtype,
			int notice, String fencingid) {
		super("updatefencing");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.fencingdesc = fencingdesc;
		this.fencingname = fencingname;
		this.fencingtype = fencingtype;
		this.notice = notice;
		this.fencingid = fencingid;
	}

	@Override
	public int getType() {
		return 1052;
	}

	@Override
	protected void serialize() {
		// Only fencingname goes through escape(); fencingdesc and the ids are appended as they
		// are, and fencingtype and notice are written as bare numbers.
		builder.append("\"userkey\":\"").append(userkey).append("\",\"terminalid\":\"").append(terminalid).append("\",\"fencingid\":\"").append(fencingid).append("\",\"fencingdesc\":\"").append(fencingdesc).append("\",\"fencingname\":\"").append(escape(fencingname)).append("\",\"fencingtype\":").append(fencingtype).append(",\"notice\":").append(notice);
	}
}
