/*
 * Builds the "updateuser" request, carrying the user key, user id, user name, current password and
 * new password.
 */
package com.selravan.kids.extra.net;

public class UpdateUserParams extends Params {

	private String userkey;
	private String userid;
	private String username;
	private String userpwd;
	private String newpwd;

	public UpdateUserParams(String userkey, String userid, String username,
			String userpwd, String newpwd) {
		super("updateuser");
		this.userkey = userkey;
		this.userid = userid;
		this.username = username;
		this.userpwd = userpwd;
		this.newpwd = newpwd;
	}

	@Override
	public int getType() {
		return 1003;
	}

	@Override
	protected void serialize() {
		// Unlike most requests here, every field, userkey and userid included, passes through
		// escape() before being quoted.
		builder.append("\"userkey\":\"").append(escape(userkey)).append("\",\"userid\":\"").append(escape(userid)).append("\",\"username\":\"").append(escape(username)).append("\",\"userpwd\":\"").append(escape(userpwd)).append("\",\"newpwd\":\"").append(escape(newpwd)).append("\"");
	}

}
