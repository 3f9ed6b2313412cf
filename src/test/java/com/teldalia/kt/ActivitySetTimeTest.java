package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.teldalia.kt.beens.Child;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitySetTimeTest {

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

	@Test
	public void setsTheWatchClockToThePhoneTime() throws Exception {
		Child child = ActivityPager.listChild.get(0);
		Intent intent = new Intent(t.app, ActivitySetTime.class).putExtra("child", child);
		ActivitySetTime a = Robolectric.buildActivity(ActivitySetTime.class, intent).setup().get();
		a.findViewById(R.id.btn_set_time_get_os_time).performClick();
		String shown = ((Button) a.findViewById(R.id.sta_time)).getText().toString();
		assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), shown);
		a.findViewById(R.id.btn_set_time_act_save).performClick();
		TrackerSession.confirm();

		String cmd = t.server.await("CMD", 10000);
		assertTrue(cmd, cmd.contains("&kt*szsj*" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + shown.replace(":", "")));
		t.server.await("S_DATETIME", 10000);
		assertTrue(t.server.tracker(child.getImei()).getString("clock").contains(shown.replace(":", "")));
		t.waitFor(() -> a.getString(R.string.cmd_respone_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
	}
}
