/*
 * Builds the savefencing request body from the user key, terminal id, description, name, type and
 * notice value.
 */
package com.selravan.kids.extra.net;

public class SaveFencingParams extends Params
{
	private String userkey;

	private String terminalid;

	private String fencingname;

	private String fencingdesc;

	private int fencingtype;

	private int notice;

	@Override
	protected void serialize()
	{
		// fencingtype and notice go out as bare numbers without quotes, and of the strings only
		// fencingname passes through escape.
		builder.append("\"userkey\":\"").append(userkey)

		.append("\",\"terminalid\":\"").append(terminalid)

		.append("\",\"fencingdesc\":\"").append(fencingdesc)

		.append("\",\"fencingname\":\"").append(escape(fencingname))

		.append("\",\"fencingtype\":").append(fencingtype)

		.append(",\"notice\":").append(notice);
	}

	@Override
	public int getType()
	{
		return 1011;
	}

	/**
	 * The description comes before the name here, so callers must pass the two strings in that
	 * order.
	 */
	public SaveFencingParams(String userkey, String terminalid, String fencingdesc, String fencingname, int fencingtype, int notice)
	{
		super("savefencing");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.fencingdesc = fencingdesc;
		this.fencingname = fencingname;
		this.fencingtype = fencingtype;
		this.notice = notice;
	}

}
