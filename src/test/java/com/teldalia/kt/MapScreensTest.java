package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.utils.Utils;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The screens the map page opens (Google variants): all children, history, safe area, and the area alarm. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

	private static final String LILY_IMEI = "860860000000101";
	private TrackerTestSupport t;

	@Before
	public void setUp() throws Exception {
		t = new TrackerTestSupport();
		Utils.time_inv = 60000;
	}

	@After
	public void tearDown() throws Exception {
		t.close();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private <T extends Activity> T open(Class<T> screen) throws Exception {
		T a = Robolectric.buildActivity(screen).setup().get();
		t.pump();
		return a;
	}

	@Test
	public void allChildrenShowTheirLastPositions() throws Exception {
		t.login("lily", "lily2015");
		t.startPager();
		ActivityAllTrackerLocationGoogle a = open(ActivityAllTrackerLocationGoogle.class);
		assertEquals("2016-03-01 12:00:00", text(a, R.id.gatl_time));

		t.server.tracker(LILY_IMEI).put("time", "160301150000");
		a.findViewById(R.id.gatl_updata_all_tracker).performClick();
		assertEquals("Q_TLL", t.server.await("Q_TLL", 5000).split("&")[0]);
		t.waitFor(() -> text(a, R.id.gatl_time).equals("2016-03-01 15:00:00"), 5000);
	}

	@Test
	public void historyPagesThroughPositionsAndIsCleared() throws Exception {
		JSONArray history = t.server.tracker(LILY_IMEI).getJSONArray("history");
		for (int m = 5; m <= 60; m += 5) {
			history.put(new JSONObject().put("lat", 22.5 + m / 1000.0).put("lon", 114.03)
					.put("time", String.format("1603011%d%02d00", 2 + m / 60, m % 60)));
		}
		t.login("lily", "lily2015");
		t.startPager();
		ActivityHistoryLocationGoogle a = open(ActivityHistoryLocationGoogle.class);
		t.waitFor(() -> text(a, R.id.ghl_data).equals("1/2"), 5000);
		assertEquals("2016-03-01 13:00:00", text(a, R.id.ghl_time));
		a.findViewById(R.id.line_ghl_time_right).performClick();
		assertEquals("2016-03-01 12:55:00", text(a, R.id.ghl_time));
		a.findViewById(R.id.line_ghl_data_right).performClick();
		t.waitFor(() -> text(a, R.id.ghl_data).equals("2/2"), 5000);
		assertEquals("2016-03-01 12:10:00", text(a, R.id.ghl_time));
		// one step back from a page's first point: the previous page's last point
		a.findViewById(R.id.line_ghl_time_left).performClick();
		t.waitFor(() -> text(a, R.id.ghl_data).equals("1/2"), 5000);
		assertEquals("2016-03-01 12:15:00", text(a, R.id.ghl_time));

		// clearing (the button is hidden in this product) empties the tracker's history
		a.findViewById(R.id.tv_clear_all).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dcon_ok).performClick();
		t.waitFor(a::isFinishing, 5000);
		assertEquals(0, t.server.tracker(LILY_IMEI).getJSONArray("history").length());
	}

	private void draw(View area, int... xy) {
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			area.dispatchTouchEvent(MotionEvent.obtain(now, now + i, action, xy[i], xy[i + 1], 0));
		}
	}

	@Test
	public void safeAreaIsDrawnSavedAndRedrawn() throws Exception {
		t.login("lily", "lily2015");
		t.startPager();
		ActivitySetAreaGoogle a = open(ActivitySetAreaGoogle.class);
		assertEquals(a.getString(R.string.set_no_safety_area), text(a, R.id.summary));
		a.findViewById(R.id.SettingButton).performClick();
		View drawing = ((ViewGroup) a.findViewById(R.id.MapRoot)).getChildAt(1);
		draw(drawing, 50, 50, 150, 50, 150, 150, 50, 150);
		a.findViewById(R.id.leftButton).performClick();
		String create = t.server.await("C_ALERT_AREA", 5000);
		assertTrue(create, create.contains("\"wearerId\":\"701\""));
		t.waitFor(() -> text(a, R.id.summary).equals(a.getString(R.string.area_have_set)), 5000);
		String id = t.server.wearers("lily").get(0).getJSONArray("areas").getJSONObject(0).getString("id");
		assertEquals(id, LoveAroundDataBase.getInstance(t.app).queryChild("lily", LILY_IMEI).getFamlyAreaID());

		// drawn again, the same area is updated
		ActivitySetAreaGoogle again = open(ActivitySetAreaGoogle.class);
		again.findViewById(R.id.SettingButton).performClick();
		draw(((ViewGroup) again.findViewById(R.id.MapRoot)).getChildAt(1), 60, 60, 160, 60, 160, 160);
		again.findViewById(R.id.leftButton).performClick();
		assertTrue(t.server.await("U_ALERT_AREA", 5000).contains("\"id\":\"" + id + "\""));
		assertEquals(1, t.server.wearers("lily").get(0).getJSONArray("areas").length());
	}

	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.dcon_message)).getText().toString();
	}

	/** Inside the square at the given longitude no alarm; 0.01 further north, the alarm. */
	private void alarmsOnlyOutside(ActivityPager a, double lon) throws Exception {
		t.server.tracker("860860000000505").put("lat", 22.535).put("lon", lon).put("time", "160302100000");
		t.server.pushLatest("ann", "860860000000505");
		t.waitFor(() -> text(a, R.id.is_time).endsWith("10:00:00"), 5000);
		assertNull(dialogText());

		t.server.tracker("860860000000505").put("lat", 22.545).put("time", "160302110000");
		t.server.pushLatest("ann", "860860000000505");
		t.waitFor(() -> dialogText() != null, 5000);
		assertEquals("Lele left the safe area", dialogText());
	}

	@Test
	public void fetchedAreaAlarmsWhenTheChildLeavesIt() throws Exception {
		ActivityPager a = t.openByLoginForm("ann", "ann2015");
		t.waitFor(() -> !"".equals(LoveAroundDataBase.getInstance(t.app).queryAreaData("801").getData()), 5000);

		// the alarm switch (the heart icon) is off until clicked
		t.clickIcon(a, R.id.ib_map_love);
		assertEquals(1, Utils.getSwitchArea(t.app, ActivityPager.getChildByImei("860860000000505")));

		// inside the square 22.53-22.54, 114.02-114.03: no alarm
		alarmsOnlyOutside(a, 114.025);
		assertNotEquals(0, LoveAroundDataBase.getInstance(t.app).queryChild("ann", "860860000000505").getFamlyAreaIDTime());
	}

	@Test
	public void areaWestOfGreenwichAlarmsOnlyWhenTheChildLeavesIt() throws Exception {
		// the same square mirrored west of Greenwich: 114.02-114.03 W
		JSONArray square = t.server.wearers("ann").get(0).getJSONArray("areas").getJSONObject(0).getJSONObject("area")
				.getJSONArray("geometries").getJSONObject(0).getJSONArray("coordinates");
		for (int i = 0; i < square.length(); i++) {
			square.getJSONArray(i).put(1, -square.getJSONArray(i).getDouble(1));
		}
		ActivityPager a = t.openByLoginForm("ann", "ann2015");
		t.waitFor(() -> !"".equals(LoveAroundDataBase.getInstance(t.app).queryAreaData("801").getData()), 5000);
		t.clickIcon(a, R.id.ib_map_love);

		alarmsOnlyOutside(a, -114.025);
	}
}
