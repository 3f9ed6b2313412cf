/*
 * Prompt confirm that shows the loading dialog and sends a ChangeTerminalOwnerParams request that
 * moves the activity's terminal to the given name, using the imei from the activity's terminal
 * config.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.PromptCallback;
import com.selravan.kids.extra.net.ChangeTerminalOwnerParams;

final class TransferOwnerCallback implements PromptCallback {
	final NewFamilySettingActivity activity;

	final String name;

	TransferOwnerCallback(NewFamilySettingActivity activity, String name) {

		this.activity = activity;

		this.name = name;
	}

	public void onConfirm() {
		this.activity.loadingDialog.show();
		// terminalConfig must already be set, which the handler does after a successful config
		// reply; if it is still null, reading imei throws.
		NetClient.sendAsync(this.activity.requestHandler,
				new ChangeTerminalOwnerParams(AppConfig.userKey,
						AppConfig.userId, this.activity.terminal.terminalid,
						this.activity.terminalConfig.imei, this.name), this.activity.getApplicationContext());
	}
	
}
