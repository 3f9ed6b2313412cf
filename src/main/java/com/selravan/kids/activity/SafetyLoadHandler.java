/*
 * Reacts to a connectivity result for SafetyActivity, which is carried in arg1 rather than what. A
 * value of 0 starts the fence-list query task, and 497 shows the network toast.
 */
package com.selravan.kids.activity;

import android.os.Handler;
import android.os.Message;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.util.TerminalQueryTask;

final class SafetyLoadHandler extends Handler {
	final SafetyActivity activity;
	
	SafetyLoadHandler(SafetyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Once the activity is destroyed, late messages start no task and show no toast.
		if (!activity.destroyed) {
			switch (msg.arg1) {
			case 0:
				// 网络连接成功
				String body = activity.buildFencingListRequest();
				// The task shows the activity's wait dialog and posts its result to listHandler.
				new TerminalQueryTask(activity.waitDialog,
						activity.listHandler, "safezoomlist", activity.context)
						.execute(body);
				break;
			case 497:
				// 网络连接失败
				ToastUtil.showShort(
						activity.getApplicationContext(),
						"请检查网络连接");

				break;
			}

		}
	}
}
