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
			MyMainActivity.loadCachedTerminals(mainActivity);
			AppConfig.defaultIconPath = mainActivity.getFilesDir()
					+ "/default_icon.png";
		}
		if (mainActivity.termListRequested) {
			mainActivity.selectPersonLayout.onRefreshComplete();
		} else {
			mainActivity.termListRequested = true;
			mainActivity.personListRefreshing = true;
			TerminalListParams params = new TerminalListParams(AppConfig.userKey,
					AppConfig.userId);
			NetClient.sendAsync(mainActivity.mainHandler, params, mainActivity.getApplicationContext());
		}
	}

	final MyMainActivity mainActivity;

	InitLoadCallback(MyMainActivity a) {
		mainActivity = a;
	}
}
