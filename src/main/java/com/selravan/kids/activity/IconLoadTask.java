package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.ConfigPrefs;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.TerminalUtils;

import java.lang.ref.WeakReference;

final class IconLoadTask implements Runnable {

	private String terminalId;
	private String iconUrl;
	private WeakReference<MyMainActivity> activityRef;

	public IconLoadTask(String terminalId, String iconUrl,
			MyMainActivity activity) {
		this.terminalId = terminalId;
		this.iconUrl = iconUrl;
		this.activityRef = new WeakReference<MyMainActivity>(
				activity);
	}

	@Override
	public final void run() {
		int code = NetClient.downloadFile(AppConfig.userKey, terminalId,
				iconUrl);
		MyMainActivity activity = activityRef.get();
		if (activity == null)
			return;
		if (code == 101) {
			ConfigPrefs.putString2(activity, terminalId
					+ "icon", this.iconUrl);
		} else if (code == -1) {
			int gender = TerminalUtils.getGender(terminalId);
			if (gender == 1) {
				ConfigPrefs.putString2(activity,
						terminalId + "icon",
						AppConfig.defaultBoyIconPath);
			} else if (gender == 2) {
				ConfigPrefs.putString2(activity,
						terminalId + "icon",
						AppConfig.defaultGirlIconPath);
			} else {
				ConfigPrefs.putString2(activity,
						terminalId + "icon",
						AppConfig.defaultIconPath);
			}
		}
		StoppableHandler handler = activity.mainHandler;
		if (handler != null && !handler.stopped) {
			handler.sendEmptyMessage(888);
		}
	}

}
