package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daldario.kt.sdk.LoveSdk;
import com.miretor.android.smartcampus.cn.R;
import com.teldalia.kt.ActivityPager;
import com.teldalia.kt.TrackerTestSupport;
import com.wk.parents.Campus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The kid-tracker tab: the guardian's tracker account is registered on first use on the tracker server set, then the tracker opens. */
@RunWith(RobolectricTestRunner.class)
public class TrackerTabTest {
	private TrackerTestSupport tracker;

	@Before
	public void setUp() throws Exception {
		Campus.server();
		tracker = new TrackerTestSupport();
		System.setProperty("tracker.server", tracker.server.url());
	}

	@After
	public void tearDown() throws Exception {
		Campus.settle();
		System.clearProperty("tracker.server");
		tracker.close();
	}

	@Test
	public void theTrackerTabRegistersTheGuardianOnTheTrackerServerSet() throws Exception {
		NewMainactivity main = Campus.login("13800138000", "zxt123");
		Campus.click(main, R.id.linkman_bodyguard);
		Campus.waitFor(() -> main.findViewById(R.id.body_wb).hasOnClickListeners());
		Campus.click(main, R.id.body_wb);
		// an unknown guardian is registered on the tracker server that the setting names
		tracker.waitFor(() -> tracker.server.user("10000001") != null, 15000);
		assertEquals(tracker.server.url(), LoveSdk.getUrl());
		assertEquals("10000001@163.com", tracker.server.user("10000001").getString("email"));
		// then logged in, and the tracker opened in its SDK mode
		tracker.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 15000);
		Intent pager = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityPager.class.getName(), pager.getComponent().getClassName());
		assertTrue(pager.getBooleanExtra("sdk", false));
	}
}
