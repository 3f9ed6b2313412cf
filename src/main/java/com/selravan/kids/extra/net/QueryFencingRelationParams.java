/*
 * Builds the queryfencingrelation request body with user key, terminal id and fencing id as quoted
 * strings, e.g. {"cmd":"queryfencingrelation","userkey":"k","terminalid":"t","fencingid":"f"}.
 */
package com.selravan.kids.extra.net;

public class QueryFencingRelationParams extends Params
{

	private String userkey;

	private String terminalid;

	private String fencingid;

	@Override
	protected void serialize()
	{
		builder.append("\"userkey\":\"").append(userkey).append("\",\"terminalid\":\"").append(terminalid).append("\",\"fencingid\":\"").append(fencingid).append("\"");
	}

	@Override
	public int getType()
	{
		return 1013;
	}

	public QueryFencingRelationParams(String userkey, String terminalid, String fencingid)
	{
		super("queryfencingrelation");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.fencingid = fencingid;
	}
}
