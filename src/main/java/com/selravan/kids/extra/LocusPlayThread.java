/*
 * Background loop that walks the linked track points from the player's current point. It posts
 * each point as message 0 about once a second while playing is true, then sets playing to false.
 */
package com.selravan.kids.extra;

import android.os.Message;
import android.os.SystemClock;

final class LocusPlayThread extends Thread {
	final LocusPlayer activity;

	LocusPlayThread(LocusPlayer player) {
		super();
		activity = player;
	}

	@Override
	public final void run() {
		do {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = activity.currentPoint;
			activity.currentPoint = activity.currentPoint.next;
			activity.handler.sendMessage(msg);
			if (!activity.playing)
				break;
			SystemClock.sleep(1000);
		} while (activity.currentPoint != null && activity.playing);
		activity.playing = false;
	}
}
