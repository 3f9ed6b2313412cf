/*
 * Builds the "terminalconfig" request from just a user key and a terminal id.
 */
package com.selravan.kids.extra.net;

public class TerminalConfigParams extends Params {

	private String userkey;
	private String terminalid;

	public TerminalConfigParams(String userkey, String terminalid) {
		super("terminalconfig");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public int getType() {
		return 1005;
	}

	@Override
	protected void serialize() {
		// Both values are quoted strings appended as they are; the final quote closes the last
		// pair.
		builder.append("\"userkey\":\"").append(userkey).append("\",\"terminalid\":\"").append(terminalid).append("\"");
	}
}
