/*
 * Takes the two inputs from the white-list edit dialog and, after showing the loading dialog,
 * sends UpdateWhiteListParams for the entry's memberId on the activity's terminal.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.DualInputCallback;
import com.selravan.kids.extra.net.UpdateWhiteListParams;

final class WhiteListEditCallback implements DualInputCallback {
	final WhiteListCallback parent;

	WhiteListEditCallback(WhiteListCallback parent) {

		this.parent = parent;
	}

	public void onInputPair(String first, String second) {
		this.parent.parent.activity.loadingDialog.show();
		// The argument order is second, then first, followed by the memberId taken from the parent
		// callback's item.
		NetClient.sendAsync(this.parent.parent.activity.requestHandler,
				new UpdateWhiteListParams(AppConfig.userKey, AppConfig.userId,
						this.parent.parent.activity.terminal.terminalid,
						second, first, this.parent.item.memberId), this.parent.parent.activity.getApplicationContext());
	}
}
