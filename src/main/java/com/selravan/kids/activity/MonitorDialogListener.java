package com.selravan.kids.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.ConfigPrefs;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.SetMonitorParams;
import com.selravan.kids.extra.view.SetMonitorListener;

final class MonitorDialogListener implements SetMonitorListener {
	final MyMainActivity mainActivity;

	MonitorDialogListener(MyMainActivity a) {
		mainActivity = a;
	}

	@Override
	public final void onCallClick() {
		mainActivity.hideMonitorLayout();
		mainActivity.hideTrackLayout();
		MyMainActivity.setMapMode(mainActivity, MapMode.clear);
		Uri uri = Uri.parse("tel:"
				+ AppConfig.terminalInfos.get(AppConfig.selectedTerminal.terminalid).mobile);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		mainActivity.startActivity(intent);
	}

	@Override
	public final void onMonitorClick() {
		mainActivity.setMonitorLayout.setVisibility(View.INVISIBLE);
		MyMainActivity.showRequestLocationLayout(mainActivity);
		mainActivity.requestLocationLayout.updateText("监护启用中");
		String num = ConfigPrefs.getString(
				mainActivity.getApplicationContext(), "phonenumber", "");
		NetClient.sendMonitorAsync(mainActivity.mainHandler, new SetMonitorParams(
						AppConfig.userKey, AppConfig.userId,
						AppConfig.selectedTerminal.terminalid, num), mainActivity.getApplicationContext());
	}

	@Override
	public final void onOtherClick() {
		mainActivity.hideMonitorLayout();
	}
}
