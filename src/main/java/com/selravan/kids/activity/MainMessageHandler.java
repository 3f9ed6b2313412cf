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
			mainActivity.traceRefresh = true;
			NetClient.sendAsync(this,
					new LocationParams(AppConfig.userKey,
							AppConfig.selectedTerminal.terminalid), mainActivity.appContext);
			mainActivity.locationHandler.sendEmptyMessageDelayed(0, 60000);
			break;
		case 1008:
			String resStr = (String) msg.obj;
			if (resStr != null && NetClient.parseResultCode(resStr) == 0) {
				LocationResult result = NetClient.parseResult(
						LocationResult.class, resStr);
				if (!mainActivity.traceRefresh)
					mainActivity.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
				mainActivity.locusPlayer.updateTerminal(result);
				if (mainActivity.locationInfoShown) {
					mainActivity.dismissInfoWindow();
					mainActivity.showLocationInfo(result.curdatetime, result.datetime, result.terminalid);
				}
				mainActivity.lastLocation = result;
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
			mainActivity.traceRefresh = false;
			NetClient.sendAsync(this,
					new LocationParams(AppConfig.userKey,
							AppConfig.selectedTerminal.terminalid), mainActivity.getApplicationContext());
			mainActivity.locationHandler.sendEmptyMessageDelayed(2, 60000);
			break;
		case 99:
			if (mainActivity.locationTask != null && mainActivity.locationTask.retriesLeft <= 0)
				return;
			String termid = (String) msg.obj;
			mainActivity.locusPlayer.refreshTerminal(termid);
			mainActivity.locationButton.setEnabled(true);
			break;
		}
	}
}
