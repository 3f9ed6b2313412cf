package com.selravan.kids.activity;

import static com.selravan.kids.KidsHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.selravan.kids.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fence editor: a new fence centred on the watch's position (1008) or the phone's, circle or rectangle, handed to SafeCommitActivity. */
@RunWith(RobolectricTestRunner.class)
public class SafetyEditActivity2Test {
	private SettingsSession session;

	@Before
	public void setUp() throws Exception {
		session = new SettingsSession("13800138000");
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	@Test
	public void newFenceAroundTheWatchThenThePhone() throws Exception {
		Intent intent = new Intent(session.app, SafetyEditActivity2.class).putExtra("terminalid", "2001")
				.putExtra("intenttype", 1).putExtra("fencingtype", 1).putExtra("fencingdesc", "");
		SafetyEditActivity2 activity = Robolectric.buildActivity(SafetyEditActivity2.class, intent).setup().get();
		waitFor(() -> activity.fencingDesc.startsWith("39915000,116404000,"));
		assertEquals("39915000,116404000,250", activity.fencingDesc);

		activity.findViewById(R.id.changeImage).performClick();
		assertEquals(2, activity.fencingType);
		assertEquals(4, activity.fencingDesc.split(";").length);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) session.app.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
		activity.findViewById(R.id.phone_location_layout).performClick();
		waitFor(() -> activity.phoneLocationLayout.isSelected());
		assertTrue(Math.abs(activity.centerPoint.latitude - 31.23) < 0.02);

		activity.findViewById(R.id.safezoom_setting_image).performClick();
		Intent commit = shadowOf(activity).getNextStartedActivity();
		assertEquals(SafeCommitActivity.class.getName(), commit.getComponent().getClassName());
		assertTrue(commit.getBooleanExtra("isAdd", false));
		assertEquals(activity.fencingDesc, commit.getStringExtra("fencingdesc"));
		assertEquals(2, commit.getIntExtra("fencingtype", 0));
	}

	@Test
	public void aStoredRectangleIsCentredOnItsMiddle() throws Exception {
		Intent intent = new Intent(session.app, SafetyEditActivity2.class).putExtra("terminalid", "2001")
				.putExtra("intenttype", 2).putExtra("fencingtype", 2)
				.putExtra("fencingdesc", "39920000,116400000;39920000,116410000;39910000,116410000;39910000,116400000");
		SafetyEditActivity2 activity = Robolectric.buildActivity(SafetyEditActivity2.class, intent).setup().get();
		assertEquals(39.915, activity.centerPoint.latitude, 1e-6);
		assertEquals(116.405, activity.centerPoint.longitude, 1e-6);
	}
}
