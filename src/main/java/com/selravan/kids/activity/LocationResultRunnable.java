package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.CoordinateUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.LocationResult;

final class LocationResultRunnable implements Runnable {
	final LocationTrackingCallback owner;
	final int code;
	final LocationResult result;

	LocationResultRunnable(LocationTrackingCallback owner, int code, LocationResult result) {
		this.owner = owner;
		this.code = code;
		this.result = result;
	}

	@Override
	public final void run() {
		if (AppConfig.selectedTerminal != null && owner.owner.mainActivity.locusRetryTask.key.equals(AppConfig.selectedTerminal.terminalid)) {
			switch (code) {
				case 1:
					ToastUtil.showShort(owner.owner.mainActivity.getApplicationContext(), "请检查网络连接");
					break;
				case 101:
					if (owner.index != 101 && owner.retriesLeft > 0) {
						owner.owner.mainActivity.locusRetryTask.retriesLeft += 90;
						if (!owner.owner.mainActivity.paused)
							owner.owner.mainActivity.locusPlayer.updateTerminalTime(
									CoordinateUtils.updateIfNewer(owner.key, result.curdatetime), owner.key);
						break;
					}
					// repeated or exhausted result: leave the state untouched
					return;
				case 102:
					ToastUtil.showShort(owner.owner.mainActivity.getApplicationContext(), "手表已关机，最后一次在这里");
					break;
				case 200:
					if (owner.retriesLeft > 0) {
						owner.owner.mainActivity.locusRetryTask.retriesLeft = 0;
						if (!owner.owner.mainActivity.paused)
							owner.owner.mainActivity.locusPlayer.showSingleTerminal(result);
					}
					break;
			}
			owner.index = code;
			MyMainActivity.onLocationResult(owner.owner.mainActivity, code);
		}
	}
}
