/*
 * Builds the queryuserterminainfolist request with the user key and every terminal id joined into
 * one string field.
 */
package com.selravan.kids.extra.net;

public class QueryUserTerminalInfoParams extends Params
{
	private String userkey;

	private String[] userterminalids;

	@Override
	protected void serialize()
	{
		builder.append("\"userkey\":\"").append(userkey).append("\",\"userterminalid\":\"");
		// Each id gets a trailing comma and the last one is then removed, so ids a and b give
		// "a,b".
		for (String id : userterminalids)
		{
			builder.append(id).append(",");
		}
		builder.deleteCharAt(builder.length() - 1);
		builder.append("\"");
	}

	@Override
	public int getType()
	{
		return 1036;
	}

	public QueryUserTerminalInfoParams(String userkey, String[] userterminalids)
	{
		super("queryuserterminainfolist");
		this.userkey = userkey;
		this.userterminalids = userterminalids;
	}

}
