/*
 * Builds the "terminallist" request, which takes no terminal id; only the user key and user id are
 * written, as quoted pairs.
 */
package com.selravan.kids.extra.net;

public class TerminalListParams extends Params {

	private String userkey;
	private String userid;

	public TerminalListParams(String userkey, String userid) {
		super("terminallist");
		this.userkey = userkey;
		this.userid = userid;
	}

	@Override
	public int getType() {
		return 1004;
	}

	@Override
	protected void serialize() {
		builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid).append("\"");
	}
}
