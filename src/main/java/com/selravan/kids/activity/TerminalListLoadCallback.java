package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.PromptCallback;
import com.selravan.kids.extra.net.TerminalListParams;

final class TerminalListLoadCallback implements PromptCallback {
	final MyMainActivity mainActivity;
	final boolean loadTerminals;

	TerminalListLoadCallback(MyMainActivity a, boolean loadTerminals) {
		mainActivity = a;
		this.loadTerminals = loadTerminals;
	}

	@Override
	public final void onConfirm() {
		if (loadTerminals) {
			mainActivity.termListRequested = true;
			mainActivity.waitDialog.show();
			NetClient.sendAsync(mainActivity.mainHandler,
					new TerminalListParams(AppConfig.userKey, AppConfig.userId),
					mainActivity.getApplicationContext());
		}
	}
}
