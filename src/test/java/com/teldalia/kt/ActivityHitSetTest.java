package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teldalia.kt.dbs.LoveAroundDataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityHitSetTest {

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
	public void sendsTheCollisionLevelAndKeepsItOnceTheWatchHasIt() throws Exception {
		Intent intent = new Intent(t.app, ActivityHitSet.class).putExtra("imei", TrackerSession.IMEI);
		ActivityHitSet a = Robolectric.buildActivity(ActivityHitSet.class, intent).setup().get();
		a.findViewById(R.id.btn_set_hit_act_save).performClick();

		String cmd = t.server.await("CMD", 10000);
		assertTrue(cmd, cmd.endsWith("&kt*pzjc*dj*four*" + TrackerSession.IMEI + "*"));
		t.waitFor(() -> a.getString(R.string.cmd_respone_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(3, LoveAroundDataBase.getInstance(t.app).queryHitLevel(TrackerSession.IMEI));
	}

	@Test
	public void theChosenLevelIsShownAgainAfterTheTrackersNextReport() throws Exception {
		Intent intent = new Intent(t.app, ActivityHitSet.class).putExtra("imei", TrackerSession.IMEI);
		ActivityHitSet a = Robolectric.buildActivity(ActivityHitSet.class, intent).setup().get();
		// the finger moves the bar to the second level, "light"
		SeekBar seek = (SeekBar) a.bar.getChildAt(1);
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, a.bar.length, true);
		a.findViewById(R.id.btn_set_hit_act_save).performClick();
		t.waitFor(() -> a.getString(R.string.cmd_respone_success).equals(ShadowToast.getTextOfLatestToast()), 10000);

		t.server.pushLatest("lily", TrackerSession.IMEI);
		t.waitFor(() -> LoveAroundDataBase.getInstance(t.app).queryInfo(TrackerSession.IMEI).getCrash_level() == 1, 10000);
		ActivityHitSet again = Robolectric.buildActivity(ActivityHitSet.class, intent).setup().get();
		assertEquals(String.format(a.getString(R.string.hit_current_level), 2, a.getString(R.string.hit_level_2)),
				((TextView) again.findViewById(R.id.tv_dialog_show_min)).getText().toString());
	}
}
