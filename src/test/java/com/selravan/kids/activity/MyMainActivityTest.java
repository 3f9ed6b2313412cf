package com.selravan.kids.activity;

import static com.selravan.kids.KidsHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.selravan.kids.KidsHost;
import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import server.kids.KidsServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyMainActivityTest.ScaledSleep.class)
public class MyMainActivityTest {
	private KidsServer server;
	private ActivityController<MyMainActivity> controller;
	private MyMainActivity activity;

	/** The long connection's one-second sleeps take 10 ms here, instead of none. */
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

	@Before
	public void setUp() throws Exception {
		server = KidsHost.startServer();
		controller = Robolectric.buildActivity(MyMainActivity.class, KidsHost.open("13800138000", "kidsdemo"));
		activity = controller.setup().get();
		waitFor(() -> AppConfig.terminalInfos.size() == 2 && !activity.termListRequested);
	}

	@After
	public void tearDown() throws Exception {
		controller.destroy();
		server.stop();
	}

	private int received(String cmd, String terminalid) {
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

	private void selectFirstWatch() {
		waitFor(() -> activity.baiduMap.getMapStatus().target.latitude < 39); // fitted around both
		activity.findViewById(R.id.title_bar_right_iv).performClick();
		ListView list = (ListView) activity.selectPersonLayout.getChildAt(0);
		list.performItemClick(null, 2, 0); // the pull header, 所有人, 小明
	}

	@Test
	public void logsInAndShowsAllWatches() {
		assertEquals("5f2c8e1a9b7d4c3e8f6a2b1c0d9e8f7a", AppConfig.userKey);
		assertEquals("2001", AppConfig.terminals.get(0).terminalid);
		assertEquals("小红", AppConfig.terminalInfos.get("2002").name);
		assertEquals(4, activity.gallerySize);
		// no watch selected: the positions of both (1039), the map fitted around them
		waitFor(() -> received("location", "2001,2002") == 1
				&& activity.baiduMap.getMapStatus().target.latitude < 39);
		LatLng target = activity.baiduMap.getMapStatus().target;
		assertEquals((39.915 + 31.23) / 2, target.latitude, 1e-6);
		assertEquals((116.404 + 121.47) / 2, target.longitude, 1e-6);
	}

	@Test
	public void tracesTheSelectedWatchEveryMinuteWithItsSteps() {
		selectFirstWatch();
		assertEquals("小明", activity.terminalNameText.getText().toString());
		waitFor(() -> "2000".equals(activity.stepCountText.getText().toString()));
		waitFor(() -> activity.baiduMap.getMapStatus().target.latitude == 39.915);
		assertEquals(116.404, activity.baiduMap.getMapStatus().target.longitude, 1e-9);
		int before = received("location", "2001");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		waitFor(() -> received("location", "2001") == before + 1 && received("querystepcount", "2001") == 2);
	}

	@Test
	public void locatesNowOverTheLongConnection() {
		selectFirstWatch();
		waitFor(() -> received("location", "2001") == 1);
		activity.findViewById(R.id.fragment_baidumap_actionbar_ll1).performClick();
		assertTrue(!activity.locationTab.isEnabled());
		// the stored position comes as the interim answer, the final one after the heartbeat
		waitFor(() -> received("heart", null) >= 1 && activity.locusRetryTask.retriesLeft <= 0
				&& activity.locationTab.isEnabled());
		assertEquals(1, received("locationactive", "2001"));
		assertEquals(200, activity.locusRetryTask.index);
		assertEquals(39.915, activity.baiduMap.getMapStatus().target.latitude, 1e-9);
	}

	@Test
	public void listensRemotelyThenDials() {
		selectFirstWatch();
		activity.findViewById(R.id.fragment_baidumap_actionbar_ll3).performClick();
		((ViewGroup) activity.setMonitorLayout).getChildAt(2).performClick(); // 监护
		waitFor(() -> received("setmonitor", "2001") == 1);
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13512345678", dial.getDataString());
		assertEquals("13800138000", server.data.terminal("2001").get("monitor").getAsString());
	}

	@Test
	public void syncsTheWatchesTimeOnResume() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> server.data.terminal("2001").has("synctime") && server.data.terminal("2002").has("synctime"));
		assertEquals(1, received("synctime", "2001"));
	}
}
