package com.selravan.kids.activity;

import static com.selravan.kids.KidsHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.KidsHost;
import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.datepicker.DatePickerDialog2;
import com.selravan.kids.extra.datepicker.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.kids.KidsServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainSession.ScaledSleep.class)
public class MyMainActivityTest {
	private MainSession session;
	private KidsServer server;
	private MyMainActivity activity;

	@Before
	public void setUp() throws Exception {
		session = new MainSession("13800138000");
		server = session.server;
		activity = session.activity;
	}

	@After
	public void tearDown() throws Exception {
		if (session != null) {
			session.close();
		}
	}

	private int received(String cmd, String terminalid) {
		return session.received(cmd, terminalid);
	}

	private void selectFirstWatch() {
		session.selectFirstWatch();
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

	/** Opened again in the same process with no network: the screen left before took its watches with it. */
	@Test
	public void opensAgainOfflineAndComesBackFromTheNetworkWarning() throws Exception {
		session.close();
		session = null;
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ActivityController<MyMainActivity> again = Robolectric.buildActivity(MyMainActivity.class,
				KidsHost.open("13800138000", "kidsdemo")).setup();
		waitFor(() -> !again.get().accessTokenParams.isloading);
		again.get().netErrorPage.performClick();
		assertEquals(NetWorkWarningActivity.class.getName(),
				shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
		again.pause().resume();
		assertTrue(AppConfig.terminalInfos.isEmpty());
		again.destroy();
		KidsHost.settle();
	}

	private static void wheels(View view, List<WheelView> found) {
		if (view instanceof WheelView) {
			found.add((WheelView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				wheels(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	@Test
	public void playsBackYesterdaysTrack() {
		selectFirstWatch();
		activity.findViewById(R.id.fragment_baidumap_actionbar_ll2).performClick();
		// from yesterday 00:00, picked on the wheels
		activity.startText.performClick();
		DatePickerDialog2 picker = (DatePickerDialog2) ShadowDialog.getLatestDialog();
		List<WheelView> wheels = new ArrayList<WheelView>();
		wheels(picker.getWindow().getDecorView(), wheels);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		wheels.get(0).setCurrentItem(wheels.get(0).getAdapter().indexOf(yesterday.get(Calendar.YEAR)));
		wheels.get(1).setCurrentItem(yesterday.get(Calendar.MONTH));
		wheels.get(2).setCurrentItem(yesterday.get(Calendar.DAY_OF_MONTH) - 1);
		wheels.get(3).setCurrentItem(0);
		wheels.get(4).setCurrentItem(0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String day = new SimpleDateFormat("yyyyMMdd").format(yesterday.getTime());
		assertEquals(day + "000000", activity.startTime);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()) + " 00:00",
				activity.startText.getText().toString());
		// with the base stations: every fix of the day, played to the end
		activity.bsSwitchView.performClick();
		activity.trackChangeLayout.findViewById(R.id.track_image_ok).performClick();
		waitFor(() -> activity.locusSeekBar.getMax() == 3 && activity.locusSeekBar.getProgress() == 3);
		assertEquals(0, session.last("locus").get("positiontype").getAsInt());
		// dragged back to the second fix: the map there, with its time
		activity.seekBarListener.onStartTrackingTouch(activity.locusSeekBar);
		activity.locusSeekBar.setProgress(2);
		activity.seekBarListener.onStopTrackingTouch(activity.locusSeekBar);
		assertTrue(((TextView) activity.findViewById(R.id.infowindow_date_tv)).getText().toString().endsWith("08:10"));
		assertEquals(39.912, activity.baiduMap.getMapStatus().target.latitude, 1e-9);
	}
}
