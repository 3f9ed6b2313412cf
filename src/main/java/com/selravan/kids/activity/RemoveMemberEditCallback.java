package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.InputCallback;
import com.selravan.kids.extra.net.UpdateUserTerminalInfo2Params;

/**
 * Relation editor opened from RemoveMemberCallback.
 */
final class RemoveMemberEditCallback implements InputCallback {
	final RemoveMemberCallback parent;

	RemoveMemberEditCallback(RemoveMemberCallback parent) {

		this.parent = parent;
	}

	public void onInput(String input) {
		this.parent.parent.activity.loadingDialog.show();
		// Assigned before sending so the handler can copy the new relation on success.
		this.parent.parent.activity.updateParams = new UpdateUserTerminalInfo2Params(
				AppConfig.userKey,
				this.parent.parent.activity.terminal.terminalid,
				this.parent.item.number, input);
		NetClient.sendAsync(this.parent.parent.activity.requestHandler,
				this.parent.parent.activity.updateParams, this.parent.parent.activity.getApplicationContext());
	}
}
