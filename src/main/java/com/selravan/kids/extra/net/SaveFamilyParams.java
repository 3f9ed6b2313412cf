/*
 * Builds the savefamily request: user key, user id and terminal id, then a family array with one
 * object per ItemKey holding idx, the escaped label as phonename and the key as phonenumber.
 */
package com.selravan.kids.extra.net;

import com.selravan.kids.extra.key.ItemKey;

public class SaveFamilyParams extends Params
{
	private String userkey;

	private String userid;

	private String terminalid;

	private ItemKey[] family;

	@Override
	protected void serialize()
	{
		builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid).append("\",\"terminalid\":\"").append(terminalid).append("\",\"family\":[");
		// idx counts from 1 in array order, so the third entry gets idx 3.
		int index = 1;
		for (ItemKey item : family)
		{
			builder.append("{\"idx\":").append(index++).append(",\"phonename\":\"").append(escape(item.label)).append("\",\"phonenumber\":\"").append(item.key).append("\"},");
		}
		// Each object ends with a comma; dropping the last character only for a non-empty array
		// keeps an empty one as "family":[].
		if (family.length > 0)
		{
			builder.deleteCharAt(builder.length() - 1);
		}
		builder.append("]");
	}

	@Override
	public int getType()
	{
		return 1016;
	}

	public SaveFamilyParams(String userkey, String userid, String terminalid, ItemKey[] family)
	{
		super("savefamily");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.family = family;
	}

}
