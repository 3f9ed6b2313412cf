package com.selravan.kids.activity;

import static com.selravan.kids.KidsHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.selravan.kids.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Saving a fence: a new one (1011), and an existing one with its watches (1013, 1052). */
@RunWith(RobolectricTestRunner.class)
public class SafeCommitActivityTest {
	private SettingsSession session;

	@Before
	public void setUp() throws Exception {
		session = new SettingsSession("13800138000");
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	private Intent commit(boolean add) {
		return new Intent(session.app, SafeCommitActivity.class).putExtra("intentype", 2).putExtra("isAdd", add)
				.putExtra("terminalid", "2001").putExtra("fencingid", "f1").putExtra("fencingname", "家")
				.putExtra("fencingdesc", "39915000,116404000,300").putExtra("fencingtype", 1).putExtra("notice", 3);
	}

	@Test
	public void savesANewFence() throws Exception {
		SafeCommitActivity activity = Robolectric.buildActivity(SafeCommitActivity.class, commit(true)).setup().get();
		activity.findViewById(R.id.dialog_safezoom_school).performClick();
		activity.findViewById(R.id.safezoom_rule_radioBtn2).performClick();
		activity.findViewById(R.id.safezoom_complete).performClick();
		waitFor(activity::isFinishing);

		assertEquals(10088, shadowOf(activity).getResultCode());
		JsonObject fence = session.kept("2001", "fences").get(0).getAsJsonObject();
		assertEquals("学校", fence.get("fencingname").getAsString());
		assertEquals("39915000,116404000,300", fence.get("fencingdesc").getAsString());
		assertEquals(1, fence.get("notice").getAsInt());
	}

	@Test
	public void updatesAFenceOnItsWatches() throws Exception {
		String fence = "{fencingid:'f1',relationid:'r1',fencingname:'家',fencingdesc:'1,2,3',fencingtype:1,notice:3}";
		session.keep("2001", "fences", fence);
		session.keep("2002", "fences", fence);
		SafeCommitActivity activity = Robolectric.buildActivity(SafeCommitActivity.class, commit(false)).setup().get();
		waitFor(() -> activity.selectedTerminals.size() == 2);
		assertEquals(2, activity.terminalListText.getText().toString().split(",").length);

		activity.findViewById(R.id.safezoom_complete).performClick();
		waitFor(activity::isFinishing);

		for (String terminalid : new String[] { "2001", "2002" }) {
			JsonObject kept = session.kept(terminalid, "fences").get(0).getAsJsonObject();
			assertEquals("39915000,116404000,300", kept.get("fencingdesc").getAsString());
		}
	}
}
