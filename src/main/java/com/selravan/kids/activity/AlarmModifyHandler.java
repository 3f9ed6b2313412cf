/*
 * Handles the reply to an alarm modify request. Only arg1 0 counts as success: it re-queries the
 * alarm list and shows a "modified" toast. Any other value just dismisses the loading dialog.
 */
package com.selravan.kids.activity;

import android.os.Handler;
import android.os.Message;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.util.TerminalQueryTask;

final class AlarmModifyHandler extends Handler {
	final AlarmListActivity activity;
	
	AlarmModifyHandler(AlarmListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message message) {
		if (!this.activity.destroyed) {
			switch (message.arg1) {
			default:
				this.activity.loadingDialog.dismiss();
				break;
			case 0:
				// Unlike the delete path, this query uses the constructor without the loading
				// dialog, so this success branch never dismisses it.
				new TerminalQueryTask(this.activity.loadHandler, "AlarmList", this.activity.context).execute(new String[] { this.activity.buildQueryJson() });
				ToastUtil.showShort(this.activity.context, "修改成功");
				break;
			}
		}
	}
}
