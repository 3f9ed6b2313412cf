package com.selravan.kids.activity;

import android.os.Message;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.Logger;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.net.LocationParams;
import com.selravan.kids.extra.net.LocationResult;

final class MainMessageHandler extends StoppableHandler {

	final MyMainActivity mainActivity;

	MainMessageHandler(MyMainActivity a) {
		mainActivity = a;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (stopped)
			return;

		switch (msg.what) {
		case 0:
			if (AppConfig.selectedTerminal == null) {
				Logger.getInstance();
				Logger.enable();
				mainActivity.exitTraceMode();
				return;
			}
			mainActivity.traceTouchMode = true;
			NetClient.sendAsync(this,
					new LocationParams(AppConfig.userKey,
							AppConfig.selectedTerminal.terminalid), mainActivity.activityContext);
			mainActivity.traceHandler.sendEmptyMessageDelayed(0, 60000);
			break;
		case 1008:
			String resStr = (String) msg.obj;
			if (resStr != null && NetClient.parseResultCode(resStr) == 0) {
				LocationResult result = NetClient.parseResult(
						LocationResult.class, resStr);
				if (!mainActivity.traceTouchMode)
					mainActivity.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
				mainActivity.locusPlayer.showSingleTerminal(result);
				if (mainActivity.pendingTrace) {
					MyMainActivity.hideToastPage(mainActivity);
					MyMainActivity.showStayTime(mainActivity, result.curdatetime, result.datetime, result.terminalid);
				}
				mainActivity.lastTraceLocation = result;
			}
			break;
		case 2:
			Logger.getInstance();
			Logger.enable();
			if (AppConfig.selectedTerminal == null) {
				mainActivity.exitTraceMode();
				return;
			}
			NetClient.execute(new StepCountQueryTask(AppConfig.userKey,
					AppConfig.selectedTerminal.terminalid, mainActivity));
			mainActivity.traceTouchMode = false;
			NetClient.sendAsync(this,
					new LocationParams(AppConfig.userKey,
							AppConfig.selectedTerminal.terminalid), mainActivity.getApplicationContext());
			mainActivity.traceHandler.sendEmptyMessageDelayed(2, 60000);
			break;
		case 99:
			if (mainActivity.locusRetryTask != null && mainActivity.locusRetryTask.retriesLeft <= 0)
				return;
			String termid = (String) msg.obj;
			mainActivity.locusPlayer.refreshTerminal(termid);
			mainActivity.locationTab.setEnabled(true);
			break;
		}
	}
}
