package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldalia.kt.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityPagerTest {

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
	public void withoutChildrenOpensChildManagement() throws Exception {
		Utils.setSharedPreferencesAll(t.app, "tom", "key_user");
		ActivityPager a = Robolectric.buildActivity(ActivityPager.class).setup().get();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ObjectManagementActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ActivityPager.RESULE_ACTIVITY_PAGER_ADD, shadowOf(a).getNextStartedActivityForResult().requestCode);
	}
}
