/*
 * Receives results from a retryable location task and forwards a successful one to the activity's
 * main handler as message 890, where the fix is time-checked and passed to the locus player. Any
 * result code other than 101 is ignored.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.RetryableTask;
import com.selravan.kids.extra.net.LocationResult;

final class LocationCallback extends RetryableTask {
	final MyMainActivity activity;

	LocationCallback(MyMainActivity activity, String tag) {
		super(tag);
		this.activity = activity;
	}

	@Override
	public final void onResult(int resultCode, LocationResult locationResult) {
		switch (resultCode) {
		default:
			return;
		case 101:
			// Zeroing retriesLeft stops further attempts, and the result is dropped once the
			// handler is stopped.
			retriesLeft = 0;
			if (activity.mainHandler.stopped)
				return;
			Message locationMessage = Message.obtain();
			locationMessage.what = 890;
			locationMessage.obj = locationResult;
			activity.mainHandler.sendMessage(locationMessage);
			return;
		}
	}
}
