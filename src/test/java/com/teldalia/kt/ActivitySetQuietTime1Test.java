package com.teldalia.kt;

import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.teldalia.kt.dbs.LoveAroundDataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivitySetQuietTime1Test {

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

	private static void pick(ViewGroup row, int button, int hour, int minute) {
		row.findViewById(button).performClick();
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void sendsANewQuietTimeToTheTracker() throws Exception {
		Intent intent = new Intent(t.app, ActivitySetQuietTime1.class).putExtra("imei", TrackerSession.IMEI);
		ActivitySetQuietTime1 a = Robolectric.buildActivity(ActivitySetQuietTime1.class, intent).setup().get();
		a.findViewById(R.id.ib_set_quiet_time_jia).performClick();
		ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sqt_lin_root)).getChildAt(0);
		pick(row, R.id.sqt_one_start, 12, 30);
		pick(row, R.id.sqt_one_end, 14, 0);
		a.findViewById(R.id.line_silence_time_right).performClick();
		TrackerSession.confirm();

		t.waitFor(() -> a.getString(R.string.cmd_respone_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("[{\"no\":1,\"enable\":true,\"range\":\"12301400\"}]",
				t.server.tracker(TrackerSession.IMEI).getJSONArray("mrs").toString());
		assertEquals("[{\"no\":1,\"enable\":true,\"range\":\"12301400\"}]",
				LoveAroundDataBase.getInstance(t.app).queryQuiteTimesInfo(TrackerSession.IMEI));
	}
}
