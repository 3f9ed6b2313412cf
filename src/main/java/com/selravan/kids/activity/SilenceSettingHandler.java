/*
 * Handles the reply to adding or changing a silence period. It always hides the wait dialog; on
 * result code 0 it toasts according to the message type, sets result 99 and finishes the activity.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.ToastUtil;

final class SilenceSettingHandler extends StoppableHandler
{
	final SilenceSettingActivity activity;

	SilenceSettingHandler(SilenceSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		activity.waitDialog.dismiss();

		final String result = (String) msg.obj;
		if (result != null)
		{
			if (NetClient.parseResultCode(result) == 0)
			{
				switch (msg.what)
				{
				case 1027:
					ToastUtil.showShort(activity.getApplicationContext(), "修改成功");
					break;
				case 1026:
					ToastUtil.showShort(activity.getApplicationContext(), "添加成功");
					break;
				}

				activity.setResult(99);
				activity.finish();
			} else
			{
				// A non-zero code leaves the activity open without any message, while a null
				// reply, handled below, only toasts a network hint.
				return;
			}
		} else
		{
			ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
		}
	}
}
