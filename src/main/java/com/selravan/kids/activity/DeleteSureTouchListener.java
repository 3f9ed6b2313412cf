/*
 * When the confirm button is released, closes the dialog, shows the activity's loading dialog and
 * sends an asynchronous delete request for the dialog's silenceId. The reply goes to the
 * activity's queryCallback.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.DeleteSilenceParams;

final class DeleteSureTouchListener implements View.OnTouchListener
{
	final DeleteSilenceDialog dialog;

	DeleteSureTouchListener(DeleteSilenceDialog dialog)
	{
		this.dialog = dialog;
	}

	public final boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			dialog.dismiss();
			// Nothing here hides the loading dialog again; that is left to whatever handles the
			// reply.
			dialog.activity.loadingDialog.show(); // 显示进度条
			NetClient.sendAsync(dialog.activity.queryCallback, new DeleteSilenceParams(AppConfig.userKey, AppConfig.userId,
					dialog.activity.terminalId, dialog.silenceId), dialog.activity.getApplicationContext()); // 发送删除请求
		}
		return false;
	}
}
