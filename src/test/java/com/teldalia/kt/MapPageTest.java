package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.utils.Utils;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/** The map page: ActivityPager with its map fragment (the Google variant outside Chinese locales). */
@RunWith(RobolectricTestRunner.class)
public class MapPageTest {

	private static final String LILY_IMEI = "860860000000101";
	private TrackerTestSupport t;

	@Before
	public void setUp() throws Exception {
		t = new TrackerTestSupport();
		Utils.time_inv = 200;
	}

	@After
	public void tearDown() throws Exception {
		t.close();
	}

	private ActivityPager open(String user, String password) throws Exception {
		t.login(user, password);
		return t.startPager().get();
	}

	private static String text(ActivityPager a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheChildAndItsLatestData() throws Exception {
		ActivityPager a = open("lily", "lily2015");
		t.waitFor(() -> text(a, R.id.tv_map_show_pedometer).equals("Steps today: 3200"), 10000);
		assertEquals("Xiaomin:2016-03-01 12:00:00", text(a, R.id.is_time));
		assertEquals("Xiaoming", text(a, R.id.sild_name));
	}

	@Test
	public void pushedDataMovesTheChild() throws Exception {
		ActivityPager a = open("lily", "lily2015");
		t.waitFor(() -> text(a, R.id.is_time).endsWith("2016-03-01 12:00:00"), 10000);
		Utils.time_inv = 60000;
		t.server.tracker(LILY_IMEI).put("lat", 22.55).put("time", "160301130000")
				.put("act", new JSONObject().put("p", 80).put("s", 10).put("ss", 3300).put("i", "160301130000"));
		t.server.pushLatest("lily", LILY_IMEI);
		t.waitFor(() -> text(a, R.id.is_time).endsWith("2016-03-01 13:00:00"), 10000);
		t.waitFor(() -> text(a, R.id.tv_map_show_pedometer).equals("Steps today: 3300"), 10000);
	}

	@Test
	public void switchesBetweenChildrenAndLoadsTheirAvatars() throws Exception {
		// as on a device, a missing image file does not decode
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		ActivityPager a = t.openByLoginForm("ann", "ann2015");
		assertEquals("Lele", text(a, R.id.sild_name));
		t.waitFor(() -> ActivityPager.bitmapsMap.containsKey("860860000000505"), 10000);
		assertTrue(new File(ActivityPager.getChildByImei("860860000000505").getImageUrl()).exists());

		ListView list = (ListView) a.findViewById(R.id.side_bar_list);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		t.pump();
		assertEquals("860860000000606", Utils.getStringSharedPreferences(t.app, "current_imei"));
		assertEquals("Dudu", text(a, R.id.sild_name));
	}

	@Test
	public void locatesNow() throws Exception {
		ActivityPager a = open("lily", "lily2015");
		Utils.time_inv = 60000;
		t.clickIcon(a, R.id.ib_map_location);
		String cmd = t.server.await("CMD", 5000);
		assertTrue(cmd, cmd.endsWith("&" + LILY_IMEI + "&kt*cxwz*" + LILY_IMEI + "*"));
		assertEquals(a.getString(R.string.message_get_location), text(a, R.id.cp_message));

		t.server.tracker(LILY_IMEI).put("time", "160301140000");
		t.server.pushLatest("lily", LILY_IMEI);
		t.waitFor(() -> text(a, R.id.cp_message).equals(a.getString(R.string.location_time_ok)), 10000);
		assertTrue(text(a, R.id.is_time).endsWith("2016-03-01 14:00:00"));
	}

	@Test
	public void callsBack() throws Exception {
		ActivityPager a = open("lily", "lily2015");
		t.clickIcon(a, R.id.ib_map_recall);
		assertTrue(t.server.await("CMD", 5000).endsWith("&kt*dhjt*13800000501*1*" + LILY_IMEI + "*"));
		t.waitFor(() -> a.getString(R.string.cmd_respone_success_send).equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	@Test
	public void switchesCollisionDetectionAndReportsAnOfflineWatch() throws Exception {
		ActivityPager a = open("lily", "lily2015");
		// the watch reports collision detection on
		t.waitFor(() -> LoveAroundDataBase.getInstance(t.app).queryInfo(LILY_IMEI).getCrash_switch() == 1, 10000);
		t.clickIcon(a, R.id.ib_map_hit_sos);
		assertTrue(t.server.await("CMD", 5000).endsWith("&kt*pzjc*gb*" + LILY_IMEI + "*"));
		t.waitFor(() -> a.getString(R.string.cmd_respone_success).equals(ShadowToast.getTextOfLatestToast()), 5000);

		t.server.tracker(LILY_IMEI).put("online", false);
		ShadowToast.reset();
		t.clickIcon(a, R.id.ib_map_hit_sos);
		assertTrue(t.server.await("CMD", 5000).endsWith("&kt*pzjc*kq*" + LILY_IMEI + "*"));
		t.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals(LILY_IMEI + " is offline: turn collision detection on failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOnlineListingWithAnUnknownWatchFirstStillReachesTheChildsWatch() throws Exception {
		open("lily", "lily2015");
		t.waitFor(() -> ShakeAndVibrate.isOnLine(LILY_IMEI), 10000);
		t.server.push("lily", "QOL&[[860860000000999,1,1],[" + LILY_IMEI + ",1,0]]");
		t.waitFor(() -> !ShakeAndVibrate.isOnLine(LILY_IMEI), 5000);
	}

	@Test
	public void sideMenuOpensTheScreens() throws Exception {
		ActivityPager a = open("lily", "lily2015");
		a.findViewById(R.id.line_is_right_sidebar).performClick();
		t.pause();
		a.findViewById(R.id.sild_all_location).performClick();
		assertEquals(ActivityAllTrackerLocationGoogle.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		t.pause();
		a.findViewById(R.id.sild_history_location).performClick();
		assertNotNull(shadowOf(a).getNextStartedActivity());
	}
}
