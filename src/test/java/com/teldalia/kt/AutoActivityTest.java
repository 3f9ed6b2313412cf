package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldalia.kt.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoActivityTest {

	private TrackerTestSupport t;

	@Before
	public void setUp() throws Exception {
		t = new TrackerTestSupport();
	}

	@After
	public void tearDown() throws Exception {
		t.close();
	}

	@Test
	public void logsInWithThePhoneNumberAndOpensThePager() throws Exception {
		Intent intent = new Intent(t.app, AutoActivity.class).putExtra("telNum", "13800000001")
				.putExtra("sign", "s1").putExtra("ec_code", "e1");
		AutoActivity a = Robolectric.buildActivity(AutoActivity.class, intent).setup().get();
		t.waitFor(() -> ActivityPager.listChild.size() == 1 && shadowOf(a).peekNextStartedActivity() != null, 10000);

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityPager.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("sdk", false));
		assertEquals("860860000000202", ActivityPager.listChild.get(0).getImei());
		assertEquals("13800000001", Utils.getStringSharedPreferences(t.app, "key_user"));
	}

	@Test
	public void aRefusedLoginIsShownAndTheProgressCloses() throws Exception {
		t.server.user("13800000001").put("password", "changed");
		Intent intent = new Intent(t.app, AutoActivity.class).putExtra("telNum", "13800000001")
				.putExtra("sign", "s1").putExtra("ec_code", "e1");
		Robolectric.buildActivity(AutoActivity.class, intent).setup();
		t.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertEquals("1:发生错误，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
