package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.HeartbeatTask;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.RetryableTask;
import com.selravan.kids.extra.net.HeartParams;
import com.selravan.kids.extra.net.LocationActiveParams;

import java.lang.ref.WeakReference;

final class ActionBarClickListener implements View.OnClickListener {
	final MyMainActivity mainActivity;

	ActionBarClickListener(MyMainActivity a) {
		mainActivity = a;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id != R.id.fragment_baidumap_actionbar_ll1) {
			if (id == R.id.fragment_baidumap_actionbar_ll2) {
				mainActivity.traceTab.setEnabled(false);
				MyMainActivity.showTrackLayout(mainActivity);
				mainActivity.locusPlayer.hideInfoWindow();
				MyMainActivity.showPopup(mainActivity, "查询轨迹", v);
			} else if (id == R.id.fragment_baidumap_actionbar_ll3) {
				mainActivity.alarmTab.setEnabled(false);
				MyMainActivity.showMonitorLayout(mainActivity);
			} else if (id == R.id.fragment_baidumap_actionbar_ll4) {
				mainActivity.hideTrackLayout();
				mainActivity.hideMonitorLayout();
				MyMainActivity.setMapMode(mainActivity, MapMode.clear);
				Intent intent = new Intent(mainActivity,
						PedometerActivity.class);
				intent.putExtra("terminalid",
						AppConfig.selectedTerminal.terminalid);
				intent.putExtra("userterminalid",
						AppConfig.selectedTerminal.userterminalid);
				mainActivity.startActivity(intent);
			} else if (id == R.id.bottom_change_btn) {
				if (v.getTag() == "checked") {
					v.setTag("");
					v.setBackgroundResource(R.drawable.selravan_bottom_change_btn_normal);
					mainActivity.hideTrackLayout();
					mainActivity.hideMonitorLayout();
					mainActivity.showControl();
				} else {
					v.setTag("checked");
					v.setBackgroundResource(R.drawable.selravan_bottom_change_btn_checked);
					mainActivity.showBottom();
					mainActivity.bottomView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			mainActivity.hideTrackLayout();
			mainActivity.hideMonitorLayout();
			MyMainActivity.setMapMode(mainActivity, MapMode.clear);
			mainActivity.locationTab.setEnabled(false);
			if (!mainActivity.locationBusy) {
				Message m = Message.obtain();
				m.what = 99;
				m.obj = AppConfig.selectedTerminal.terminalid;
				mainActivity.traceHandler.sendMessageDelayed(m, 4000);
			} else {
				MyMainActivity.showRequestLocationLayout(mainActivity);
				if (mainActivity.locusRetryTask == null) {
					mainActivity.locusRetryTask = new LocationTrackingCallback(this,
							AppConfig.selectedTerminal.terminalid);
				} else {
					RetryableTask task = mainActivity.locusRetryTask;
					String key = AppConfig.selectedTerminal.terminalid;
					task.retriesLeft = 10;
					task.key = key;
					task.enabled = true;
					task.index = -1;
					task.loading = false;
				}
				RetryableTask task = mainActivity.locusRetryTask;
				String userKey = AppConfig.userKey;
				String userId = AppConfig.userId;
				String tid = AppConfig.selectedTerminal.terminalid;
				if (NetClient.isNetworkAvailable(mainActivity.activityContext)) {
					WeakReference<RetryableTask> weakTask = new WeakReference<RetryableTask>(
							task);
					LocationActiveParams params = new LocationActiveParams(
							userKey, userId, tid);
					NetClient.execute(new HeartbeatTask(params.getParams(),
							weakTask, new HeartParams(userKey, userId)));
				} else {
					task.onResult(1, null);
				}
			}
		}
	}
}
