package com.selravan.kids.activity;

import static com.selravan.kids.KidsHost.waitFor;

import android.os.SystemClock;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selravan.kids.KidsHost;
import com.selravan.kids.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import server.kids.KidsServer;

/**
 * The SDK's screen as the host opens it: the kids server replacement, then MyMainActivity
 * logged in with the user's watches loaded (1065, 1004, 1036).
 */
final class MainSession {
	final KidsServer server;
	final ActivityController<MyMainActivity> controller;
	final MyMainActivity activity;

	/** The background threads' one-second sleeps take 10 ms here, instead of none. */
	@Implements(value = SystemClock.class, isInAndroidSdk = false)
	public static class ScaledSleep extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			try {
				Thread.sleep(millis / 100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		}
	}

	MainSession(String phone) throws Exception {
		server = KidsHost.startServer();
		controller = Robolectric.buildActivity(MyMainActivity.class, KidsHost.open(phone, "kidsdemo"));
		activity = controller.setup().get();
		waitFor(() -> received("queryuserterminainfolist", null) == 1 && !activity.termListRequested);
	}

	void close() throws Exception {
		controller.destroy();
		KidsHost.settle();
		server.stop();
	}

	/** How many cmd requests (about that watch, or any) the server has had. */
	int received(String cmd, String terminalid) {
		int count = 0;
		synchronized (server.received) {
			for (JsonObject request : server.received) {
				if (request.get("cmd").getAsString().equals(cmd)
						&& (terminalid == null || request.get("terminalid").getAsString().equals(terminalid))) {
					count++;
				}
			}
		}
		return count;
	}

	/** The last cmd request the server has had. */
	JsonObject last(String cmd) {
		JsonObject last = null;
		synchronized (server.received) {
			for (JsonObject request : server.received) {
				if (request.get("cmd").getAsString().equals(cmd)) {
					last = request;
				}
			}
		}
		return last;
	}

	/** Picks an item of the person list (0 the pull header, then 所有人, the watches, 添加手表). */
	void pick(int position) {
		activity.findViewById(R.id.title_bar_right_iv).performClick();
		ListView list = (ListView) activity.selectPersonLayout.getChildAt(0);
		list.performItemClick(null, position, 0);
	}

	/** Selects the first watch once the map has been fitted around all of them. */
	void selectFirstWatch() {
		waitFor(() -> activity.baiduMap.getMapStatus().target.latitude < 39);
		pick(2);
	}
}
