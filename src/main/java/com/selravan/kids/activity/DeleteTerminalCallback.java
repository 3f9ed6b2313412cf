/*
 * Confirms a prompt by showing the activity's loading dialog, then sending an asynchronous
 * delete-terminal request for the activity's current terminal. The request uses the user key and
 * id from AppConfig, and its reply goes to the activity's requestHandler.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.PromptCallback;
import com.selravan.kids.extra.net.DeleteTerminalParams;

final class DeleteTerminalCallback implements PromptCallback {
	final NewFamilySettingActivity activity;

	DeleteTerminalCallback(NewFamilySettingActivity activity) {

		this.activity = activity;
	}

	public void onConfirm() {
		this.activity.loadingDialog.show();
		NetClient.sendAsync(this.activity.requestHandler,
				new DeleteTerminalParams(AppConfig.userKey,
						AppConfig.userId, this.activity.terminal.terminalid), this.activity.getApplicationContext());
	}
}
