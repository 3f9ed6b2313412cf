/*
 * Builds the "userread" request from the user key, user id and terminal id, written as quoted
 * pairs; its type code 1041 matches the note on UserReadResult.
 */
package com.selravan.kids.extra.net;

public class UserReadParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;

	public UserReadParams(String userkey, String userid, String terminalid) {
		super("userread");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1041;
	}

	@Override
	protected void serialize() {
		builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid).append("\",\"terminalid\":\"").append(terminalid).append("\"");
	}
}
