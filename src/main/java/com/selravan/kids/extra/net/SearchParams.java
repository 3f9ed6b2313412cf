/*
 * Builds the search request body, appending the user key, user id and terminal id as quoted string
 * fields, unchanged, after the cmd field.
 */
package com.selravan.kids.extra.net;

public class SearchParams extends Params
{
	private String userkey;

	private String userid;

	private String terminalid;

	public SearchParams(String userkey, String userid, String terminalid)
	{
		super("search");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public int getType()
	{
		return 1049;
	}

	@Override
	protected void serialize()
	{
		builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid).append("\",\"terminalid\":\"").append(terminalid).append("\"");
	}
}
