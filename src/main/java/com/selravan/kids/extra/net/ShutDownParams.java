/*
 * Builds the "shutdown" request; serialize writes userkey, userid and terminalid as quoted string
 * pairs into the inherited builder.
 */
package com.selravan.kids.extra.net;

public class ShutDownParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;

	public ShutDownParams(String userkey, String userid, String terminalid) {
		super("shutdown");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1048;
	}

	@Override
	protected void serialize() {
		// The values are appended as they are, without escape().
		builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid).append("\",\"terminalid\":\"").append(terminalid).append("\"");
	}
}
