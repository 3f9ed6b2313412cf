/*
 * Handles the reply to an alarm delete request for AlarmListActivity. If arg1 is 0 it reloads the
 * alarm list and shows a "delete succeeded" toast. If arg1 is 497 it shows a toast asking the user
 * to check the network connection. It ignores replies once the activity is destroyed.
 */
package com.selravan.kids.activity;

import android.os.Handler;
import android.os.Message;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.util.TerminalQueryTask;

final class AlarmDeleteHandler extends Handler {
	final AlarmListActivity activity;
	
	AlarmDeleteHandler(AlarmListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message message) {
		// The destroyed check stops a late reply from starting a query or showing a toast for an
		// activity that is already gone.
		if (!this.activity.destroyed) {
			switch (message.arg1) {
			default:
				break;
			case 0:
				// The reload passes the loading dialog to the task, and its result goes to the
				// activity's loadHandler under the "AlarmList" tag.
				new TerminalQueryTask(this.activity.loadingDialog, this.activity.loadHandler, "AlarmList", this.activity.context).execute(new String[] { this.activity.buildQueryJson() });
				ToastUtil.showShort(this.activity.getApplicationContext(), "删除成功");
				break;
			case 497:
				ToastUtil.showShort(this.activity.getApplicationContext(), "删除失败，请检查网络连接");
			}
		}
	}
}
