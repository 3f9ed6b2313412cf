/*
 * Builds the "updateconfirmstate" request; serialize writes three quoted identifier strings, then
 * confirmstate as a bare number.
 */
package com.selravan.kids.extra.net;

public class UpdateConfirmStateParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	private int confirmstate;

	public UpdateConfirmStateParams(String userkey, String userid,
			String terminalid, int confirmstate) {
		super("updateconfirmstate");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.confirmstate = confirmstate;
	}

	@Override
	public int getType() {
		return 1059;
	}

	@Override
	protected void serialize() {
		// confirmstate is not range-checked here; any int the caller passes is written as it is.
		builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid).append("\",\"terminalid\":\"").append(terminalid).append("\",\"confirmstate\":").append(confirmstate);
	}

}
