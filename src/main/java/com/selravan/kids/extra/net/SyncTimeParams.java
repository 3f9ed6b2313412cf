/*
 * Builds the "synctime" request, which carries only the user key, user id and terminal id, written
 * as three quoted string pairs.
 */
package com.selravan.kids.extra.net;

public class SyncTimeParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;

	public SyncTimeParams(String userkey, String userid, String terminalid) {
		super("synctime");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		// Fixed type code reported for this command.
		return 1062;
	}

	@Override
	protected void serialize() {
		builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid).append("\",\"terminalid\":\"").append(terminalid).append("\"");
	}
}
