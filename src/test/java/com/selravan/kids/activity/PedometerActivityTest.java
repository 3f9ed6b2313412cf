package com.selravan.kids.activity;

import static com.selravan.kids.KidsHost.touch;
import static com.selravan.kids.KidsHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selravan.kids.KidsHost;
import com.selravan.kids.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainSession.ScaledSleep.class)
public class PedometerActivityTest {
	private MainSession session;

	@Before
	public void setUp() throws Exception {
		session = new MainSession("13800138000");
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	/** The pedometer of the watch at that place of the person list, from the map's tab. */
	private PedometerActivity open(int position) {
		waitFor(() -> session.activity.baiduMap.getMapStatus().target.latitude < 39);
		session.pick(position);
		session.activity.findViewById(R.id.fragment_baidumap_actionbar_ll4).performClick();
		return Robolectric.buildActivity(PedometerActivity.class,
				shadowOf(session.activity).getNextStartedActivity()).setup().get();
	}

	private static String text(PedometerActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTodayByTheHourAndTheWeekByTheDay() {
		PedometerActivity pedometer = open(2);
		waitFor(() -> "2000".equals(text(pedometer, R.id.step_count_tv))
				&& "8800".equals(text(pedometer, R.id.total_count_tv)));
		assertEquals("25", text(pedometer, R.id.calorie_tv)); // 125 cm, 25 kg
		assertEquals("0.9", text(pedometer, R.id.distance_tv));
		assertEquals("2933", text(pedometer, R.id.average_count_tv)); // three days with steps
	}

	@Test
	public void asksForMissingHeightAndWeightAndSavesThem() {
		PedometerActivity pedometer = open(3); // 小红: no height and weight yet
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.mEdit1)).setText("130");
		((EditText) dialog.findViewById(R.id.mEdit2)).setText("28");
		touch(dialog, R.id.sureBtn);
		waitFor(() -> "资料保存成功".equals(KidsHost.lastToast()));
		JsonObject info = session.server.data.bindingById("b2c3d4e5f6071809").getAsJsonObject("info");
		assertEquals(130, info.get("height").getAsInt());
		assertEquals(28, info.get("weight").getAsInt());
		assertEquals(2, info.get("gender").getAsInt());
		assertEquals(130, pedometer.height);
	}
}
