package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.services.LoveRoundService;
import com.teldalia.kt.utils.Utils;

import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The alerts of the watch's reports: low battery, strap taken off, collision, shown over the map page. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

	private TrackerTestSupport t;

	@Before
	public void setUp() throws Exception {
		t = new TrackerTestSupport();
		Utils.time_inv = 100;
	}

	@After
	public void tearDown() throws Exception {
		t.close();
	}

	private static Set<String> dialogs() {
		Set<String> texts = new TreeSet<String>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView message = (TextView) d.findViewById(R.id.dcon_message);
			if (d.isShowing() && message != null) {
				texts.add(message.getText().toString());
			}
		}
		return texts;
	}

	@Test
	public void lowBatteryStrapOffAndCollisionAreShown() throws Exception {
		t.login("lily", "lily2015");
		t.startPager();
		// the first reports after the service starts raise no collision alert
		t.waitFor(() -> LoveRoundService.count > 4
				&& LoveAroundDataBase.getInstance(t.app).queryInfo("860860000000101").getPower() == 85, 10000);
		assertEquals(0, dialogs().size());

		t.server.tracker("860860000000101").put("time", "160301170000").put("hit", "160301165900-2")
				.put("st", "1603011700000151051201110");
		t.server.pushLatest("lily", "860860000000101");
		t.waitFor(() -> dialogs().size() == 3, 5000);
		Set<String> expected = new TreeSet<String>();
		expected.add("Xiaoming: battery at 15%");
		expected.add("Xiaoming took the watch off");
		expected.add("Xiaoming: collision detected");
		assertEquals(expected, dialogs());
	}

	@Test
	public void inTheBackgroundTheAlertIsANotification() throws Exception {
		t.login("lily", "lily2015");
		ActivityController<ActivityPager> pager = t.startPager();
		t.waitFor(() -> LoveAroundDataBase.getInstance(t.app).queryInfo("860860000000101").getPower() == 85, 10000);
		pager.pause().stop();

		t.server.tracker("860860000000101").put("time", "160301170000").put("st", "1603011700000151051201000");
		t.server.pushLatest("lily", "860860000000101");
		NotificationManager manager = (NotificationManager) t.app.getSystemService(Context.NOTIFICATION_SERVICE);
		t.waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1, 5000);
		assertEquals(0, dialogs().size());
	}

	@Test
	public void aPushListingAnUnknownTrackerFirstStillAlertsForTheKnownOne() throws Exception {
		t.login("lily", "lily2015");
		t.startPager();
		t.waitFor(() -> LoveAroundDataBase.getInstance(t.app).queryInfo("860860000000101").getPower() == 85, 10000);

		t.server.push("lily", "TLD&{\"ret\":0,\"data\":[{\"imei\":\"860860000000999\",\"st\":\"1603011700000151051201000\"},"
				+ "{\"imei\":\"860860000000101\",\"act\":{},\"hit\":\"\",\"lct\":{},\"st\":\"1603011700000151051201000\"}]}");
		// the service polls the old state back, so the low-battery alert is what stays
		t.waitFor(() -> dialogs().contains("Xiaoming: battery at 15%"), 5000);
	}
}
