package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.ConfigPrefs;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.TerminalListParams;
import com.selravan.kids.extra.view.RefreshListener;

final class InitLoadCallback implements RefreshListener {
	@Override
	public final void onRefresh() {
		if (AppConfig.userKey == null) {
			AppConfig.userKey = ConfigPrefs.getString(mainActivity.getApplicationContext(),
					"userkey", null);
			AppConfig.userId = ConfigPrefs.getString(mainActivity.getApplicationContext(),
					"userid", null);
			mainActivity.initUserData();
			AppConfig.defaultIconPath = mainActivity.getFilesDir()
					+ "/default_icon.png";
		}
		if (mainActivity.terminalsLoading) {
			mainActivity.drawer.onRefreshComplete();
		} else {
			mainActivity.terminalsLoading = true;
			mainActivity.manualRefresh = true;
			TerminalListParams params = new TerminalListParams(AppConfig.userKey,
					AppConfig.userId);
			NetClient.sendAsync(mainActivity.handler, params, mainActivity.getApplicationContext());
		}
	}

	final MyMainActivity mainActivity;

	InitLoadCallback(MyMainActivity a) {
		mainActivity = a;
	}
}
