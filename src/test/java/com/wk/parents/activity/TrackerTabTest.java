package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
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

/** The kid-tracker tab: the guardian's tracker account is registered on first use, then the tracker opens. */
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
		System.clearProperty("tracker.server");
		tracker.close();
	}

	@Test
	public void theTrackerTabLogsTheGuardianIntoTheTrackerServerSetAndOpensIt() throws Exception {
		NewMainactivity main = Campus.login("13800138000", "zxt123");
		Campus.click(main, R.id.linkman_bodyguard);
		Campus.waitFor(() -> main.findViewById(R.id.body_wb).hasOnClickListeners());
		Campus.click(main, R.id.body_wb);
		tracker.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 15000);
		assertEquals(tracker.server.url(), LoveSdk.getUrl());
		assertEquals("10000001@163.com", tracker.server.user("10000001").getString("email"));
		Intent pager = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityPager.class.getName(), pager.getComponent().getClassName());
	}
}
