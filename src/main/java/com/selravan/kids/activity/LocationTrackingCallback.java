package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.RetryableTask;
import com.selravan.kids.extra.net.LocationResult;

final class LocationTrackingCallback extends RetryableTask {
	final ActionBarClickListener owner;

	LocationTrackingCallback(ActionBarClickListener owner, String tid) {
		super(tid);
		this.owner = owner;
	}

	@Override
	public final void onResult(int code, LocationResult result) {
		if (AppConfig.selectedTerminal != null && owner.mainActivity.locusRetryTask.key.equals(AppConfig.selectedTerminal.terminalid))
			owner.mainActivity.runOnUiThread(new LocationResultRunnable(this, code, result));
		else
			owner.mainActivity.traceHandler.removeMessages(99);
	}
}
