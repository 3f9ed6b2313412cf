package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.teldalia.kt.beens.TrackerWorkMode;
import com.teldalia.kt.dbs.LoveAroundDataBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The work mode, position interval and sleep period: ActivityTimeSet, and ActivityTimeSetLower for old watches. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTimeSetTest {

	private TrackerTestSupport t;

	@Before
	public void setUp() throws Exception {
		t = new TrackerTestSupport();
		t.login("lily", "lily2015");
	}

	@After
	public void tearDown() throws Exception {
		t.close();
	}

	private Intent intent(Class<?> screen) {
		return new Intent(t.app, screen).putExtra("imei", TrackerSession.IMEI).putExtra("phone", "13900000101");
	}

	@Test
	public void savesTheWorkModeOnTheTracker() throws Exception {
		ActivityTimeSet a = Robolectric.buildActivity(ActivityTimeSet.class, intent(ActivityTimeSet.class)).setup().get();
		a.findViewById(R.id.line_updata_location_3).performClick();
		a.findViewById(R.id.btn_set_sheng_act_save).performClick();

		t.waitFor(() -> a.getString(R.string.cmd_respone_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
		JSONObject mode = t.server.tracker(TrackerSession.IMEI).getJSONObject("workMode");
		assertEquals(TrackerWorkMode.MODE_POWER_SAVE, mode.getInt("mode"));
		assertEquals(300, mode.getInt("interval"));
		assertEquals("0600", mode.getString("sleepEndTime"));
		TrackerWorkMode stored = LoveAroundDataBase.getInstance(t.app).queryWorkModeInfo(TrackerSession.IMEI);
		assertEquals(TrackerWorkMode.MODE_POWER_SAVE, stored.getMode());
		assertEquals("lily", stored.getLastUpdateBy());
	}

	@Test
	public void oldWatchesGetTheIntervalBySmsCommand() throws Exception {
		ActivityTimeSetLower a = Robolectric.buildActivity(ActivityTimeSetLower.class, intent(ActivityTimeSetLower.class))
				.setup().get();
		((EditText) a.findViewById(R.id.et_dialog_updata_location_time)).setText("15");
		a.findViewById(R.id.btn_dialog_sure).performClick();

		String cmd = t.server.await("CMD", 10000);
		assertTrue(cmd, cmd.endsWith("&" + TrackerSession.IMEI + "&kt*wzgz*jg*15*" + TrackerSession.IMEI + "*"));
		t.waitFor(() -> a.getString(R.string.cmd_respone_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void theTypedIntervalIsStored() throws Exception {
		t.server.pushLatest("lily", TrackerSession.IMEI);
		t.waitFor(() -> LoveAroundDataBase.getInstance(t.app).queryInfo(TrackerSession.IMEI).getTime_interval() == 5, 5000);
		ActivityTimeSetLower a = Robolectric.buildActivity(ActivityTimeSetLower.class, intent(ActivityTimeSetLower.class))
				.setup().get();
		((EditText) a.findViewById(R.id.et_dialog_updata_location_time)).setText("15");
		a.findViewById(R.id.btn_dialog_sure).performClick();

		t.waitFor(() -> a.getString(R.string.cmd_respone_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(15, LoveAroundDataBase.getInstance(t.app).queryInfo(TrackerSession.IMEI).getTime_interval());
	}
}
