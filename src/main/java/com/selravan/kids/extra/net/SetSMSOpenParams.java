/*
 * Builds the "setsmsopen" request from a user key, a terminal id and an integer switch value.
 */
package com.selravan.kids.extra.net;

public class SetSMSOpenParams extends Params{

	private String userkey;
	private String terminalid;
	private int smsopen;
	
	public SetSMSOpenParams(String userkey, String terminalid, int smsopen) {
		super("setsmsopen");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.smsopen = smsopen;
	}

	@Override
	public int getType() {
		return 1053;
	}

	@Override
	protected void serialize() {
		// smsopen is written as a bare, unquoted number, unlike the two string fields.
		builder.append("\"userkey\":\"").append(userkey).append("\",\"terminalid\":\"").append(terminalid).append("\",\"smsopen\":").append(smsopen);
	}
}
