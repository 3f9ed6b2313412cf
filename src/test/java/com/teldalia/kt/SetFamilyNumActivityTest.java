package com.teldalia.kt;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetFamilyNumActivityTest {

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

	private static String text(SetFamilyNumActivity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void savesTheNumbersOnTheTrackerAndShowsPushedOnes() throws Exception {
		Intent intent = new Intent(t.app, SetFamilyNumActivity.class).putExtra("imei", TrackerSession.IMEI)
				.putExtra("num", "13900000101");
		SetFamilyNumActivity a = Robolectric.buildActivity(SetFamilyNumActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.num_view1)).setText("138 0000-0501");
		((EditText) a.findViewById(R.id.num_view3)).setText("13800000503");
		TrackerSession.click(a, R.string._save);

		t.waitFor(() -> a.getString(R.string.cmd_respone_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("[{\"no\":1,\"mobile\":\"13800000501\"},{\"no\":3,\"mobile\":\"13800000503\"}]",
				t.server.tracker(TrackerSession.IMEI).getJSONArray("fns").toString());
		assertEquals("13800000501", text(a, R.id.num_view1));

		// another parent changes them: the server pushes the new list
		JSONArray fns = new JSONArray("[{\"no\":2,\"mobile\":\"13700000002\"}]");
		t.server.push("lily", "P_FN&[{\"imei\":\"" + TrackerSession.IMEI + "\",\"lut\":\"9\",\"userId\":\"509\",\"userName\":\"tom\",\"fns\":" + fns + "}]");
		t.waitFor(() -> a.getString(R.string.famliy_update_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("", text(a, R.id.num_view1));
		assertEquals("13700000002", text(a, R.id.num_view2));
	}
}
