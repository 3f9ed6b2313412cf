/*
 * Builds the "updatewhitelist" request for one whitelist entry, identified by phoneid and carrying
 * its name and number; serialize writes them into the inherited builder.
 */
package com.selravan.kids.extra.net;

public class UpdateWhiteListParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	private String phonenumber;
	private String phonename;
	private String phoneid;

	public UpdateWhiteListParams(String userkey, String userid,
			String terminalid, String phonenumber, String phonename,
			String phoneid) {
		super("updatewhitelist");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.phonenumber = phonenumber;
		this.phonename = phonename;
		this.phoneid = phoneid;
	}

	@Override
	public int getType() {
		return 1023;
	}

	@Override
	protected void serialize() {
		// phonename and phonenumber are nested inside a "phone" object and only phonename is
		// escaped; phoneid is written after that object closes.
		builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid).append("\",\"terminalid\":\"").append(terminalid).append("\",\"phone\":{\"phonename\":\"").append(escape(phonename)).append("\",\"phonenumber\":\"").append(phonenumber).append("\"},\"phoneid\":\"").append(phoneid).append("\"");
	}

}
