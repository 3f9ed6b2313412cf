/*
 * Builds the savemonitornumber request: user key, user id and terminal id, then a monitor array
 * with one object per ItemKey holding idx, the escaped label as phonename and the key as
 * phonenumber.
 */
package com.selravan.kids.extra.net;

import com.selravan.kids.extra.key.ItemKey;

public class SaveMonitorNumberParams extends Params
{
	private String userkey;

	private String userid;

	private String terminalid;

	private ItemKey[] monitor;

	@Override
	protected void serialize()
	{
		builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid).append("\",\"terminalid\":\"").append(terminalid).append("\",\"monitor\":[");
		// idx counts from 1 in array order, so two entries get idx 1 and 2.
		int index = 1;
		for (ItemKey item : monitor)
		{
			builder.append("{\"idx\":").append(index++).append(",\"phonename\":\"").append(escape(item.label)).append("\",\"phonenumber\":\"").append(item.key).append("\"},");
		}
		// Each object ends with a comma; dropping the last character only for a non-empty array
		// keeps an empty one as "monitor":[].
		if (monitor.length > 0)
		{
			builder.deleteCharAt(builder.length() - 1);
		}
		builder.append("]");
	}

	@Override
	public int getType()
	{
		return 1020;
	}

	public SaveMonitorNumberParams(String userkey, String userid, String terminalid, ItemKey[] monitor)
	{
		super("savemonitornumber");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.monitor = monitor;
	}

}
