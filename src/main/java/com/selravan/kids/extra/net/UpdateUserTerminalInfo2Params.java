/*
 * Builds the "updateuserterminalinfo2" request, carrying a user name and relation for one
 * terminal; relation and terminalid can also be read back through getters.
 */
package com.selravan.kids.extra.net;

public class UpdateUserTerminalInfo2Params extends Params {

	private String userkey;
	private String terminalid;
	private String username;
	private String relation;

	public UpdateUserTerminalInfo2Params(String userkey, String terminalid,
			String username, String relation) {
		super("updateuserterminalinfo2");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.username = username;
		this.relation = relation;
	}

	public String getRelation() {
		return relation;
	}

	public String getTerminalid() {
		return terminalid;
	}

	@Override
	public int getType() {
		return 1063;
	}

	@Override
	protected void serialize() {
		// username and relation go through escape(), while userkey and terminalid are appended as
		// they are.
		builder.append("\"userkey\":\"").append(userkey).append("\",\"terminalid\":\"").append(terminalid).append("\",\"username\":\"").append(escape(username)).append("\",\"relation\":\"").append(escape(relation)).append("\"");
	}
}
