package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.teldalia.kt.utils.Utils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The children list (ManagerFragment): reset a tracker, delete a child. */
@RunWith(RobolectricTestRunner.class)
public class ObjectManagementActivityTest {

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

	/** Taps the child in the list, then an entry of the dialog that opens. */
	private static void operate(ObjectManagementActivity a, int entry) {
		ListView list = (ListView) a.findViewById(R.id.is_list);
		list.performItemClick(null, 0, 0);
		Dialog operations = ShadowDialog.getLatestDialog();
		operations.findViewById(entry).performClick();
		TrackerSession.confirm();
	}

	@Test
	public void resetsTheTrackerThenDeletesTheChild() throws Exception {
		t.server.tracker(TrackerSession.IMEI).put("fns", new JSONArray("[{\"no\":1,\"mobile\":\"13800000501\"}]"));
		ObjectManagementActivity a = Robolectric.buildActivity(ObjectManagementActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.is_list);
		assertEquals(1, list.getAdapter().getCount());

		operate(a, R.id.od_reset_factory);
		assertEquals("RESET_TRACKER", t.server.await("RESET_TRACKER", 10000).split("&")[0]);
		assertEquals(0, t.server.tracker(TrackerSession.IMEI).getJSONArray("fns").length());

		operate(a, R.id.od_del);
		t.waitFor(() -> list.getAdapter().getCount() == 0, 10000);
		assertTrue(t.server.wearers("lily").isEmpty());
		assertEquals(0, ActivityPager.listChild.size());
		assertEquals("null", Utils.getStringSharedPreferences(t.app, "current_imei"));
	}

	@Test
	public void showsWhyTheServerRefusedTheDeletion() throws Exception {
		// unbound meanwhile from another phone, and bound by someone else
		t.server.wearers("lily").get(0).put("user", "tom");
		ObjectManagementActivity a = Robolectric.buildActivity(ObjectManagementActivity.class).setup().get();
		operate(a, R.id.od_del);
		t.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertEquals("no wearer 701", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((ListView) a.findViewById(R.id.is_list)).getAdapter().getCount());
	}
}
