/*
 * Follows network changes for MyMainActivity: it hides the error page and restarts the
 * access-token load on reconnect, and shows the error page on disconnect.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.LoadHelper;
import com.selravan.kids.extra.receiver.NetStateChangeReceiver;

class MyMainActivityClosure23 extends NetStateChangeReceiver {
	final MyMainActivity activity;

	MyMainActivityClosure23(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetStateChange(boolean isconnect) {
		if (isconnect) {
			MyMainActivity.hideNetErrorPage(activity);
			// 网络恢复后，若未在加载则重新加载
			if (activity.accessTokenParams != null && !activity.accessTokenParams.isloading) {
				// Setting isloading before calling load stops a second reconnect event from
				// starting a duplicate load.
				activity.accessTokenParams.isloading = true;
				LoadHelper.load(activity.accessTokenParams, activity.accessTokenParams, activity);
			}
			return;
		} else {
			activity.showNetErrorPage();
			return;
		}
	}
}
