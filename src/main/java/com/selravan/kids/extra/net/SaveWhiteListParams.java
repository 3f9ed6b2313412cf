/*
 * Builds the savewhitelist request body: user key, user id and terminal id, then a nested phone
 * object holding the escaped name and the number as given.
 */
package com.selravan.kids.extra.net;

public class SaveWhiteListParams extends Params
{
	private String userkey;

	private String userid;

	private String terminalid;
	private String phonename;

	private String phonenumber;

	@Override
	protected void serialize()
	{
		builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid).append("\",\"terminalid\":\"").append(terminalid).append("\",\"phone\":{\"phonename\":\"")
				.append(escape(phonename)).append("\",\"phonenumber\":\"").append(phonenumber).append("\"}");
	}

	@Override
	public int getType()
	{
		return 1022;
	}

	/**
	 * The number comes before the name in this parameter list, the reverse of their order in the
	 * body.
	 */
	public SaveWhiteListParams(String userkey, String userid, String terminalid, String phonenumber, String phonename)
	{
		super("savewhitelist");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.phonename = phonename;
		this.phonenumber = phonenumber;
	}

}
