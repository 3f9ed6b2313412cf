/*
 * Builds the "setmonitor" request: the constructor stores four identifiers, and serialize writes
 * them in order as quoted string pairs into the inherited builder, with no surrounding braces.
 */
package com.selravan.kids.extra.net;

public class SetMonitorParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	private String phonenumber;

	public SetMonitorParams(String userkey, String userid, String terminalid, String phonenumber) {
		super("setmonitor");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.phonenumber = phonenumber;
	}

	@Override
	public int getType() {
		// Fixed type code reported for this command.
		return 1061;
	}

	@Override
	protected void serialize() {
		builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid).append("\",\"terminalid\":\"").append(terminalid).append("\",\"phonenumber\":\"").append(phonenumber).append("\"");
	}
}
