package com.daldario.kt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.teldalia.kt.ActivityPager;
import com.teldalia.kt.TrackerTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The campus tracker tab's use of LoveSdk (NewMainactivity.bodyGuardLog). */
@RunWith(RobolectricTestRunner.class)
public class LoveSdkTest {

	private TrackerTestSupport t;
	private final List<String> calls = new ArrayList<String>();
	/** The host Activity (the campus app's main screen). */
	private Activity host;

	@Before
	public void setUp() throws Exception {
		t = new TrackerTestSupport();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		t.close();
	}

	private ILoveNetWork listener(final String id) {
		return new ILoveNetWork() {
			public void netErr() {
				calls.add("netErr");
			}

			public void netOverDute() {
				calls.add("netOverDute");
			}

			public void serverErr() {
				calls.add("serverErr");
			}

			public void requestErr(int code, String message) {
				calls.add("requestErr " + code);
				if (code == 105) {
					LoveSdk.register(host, id, new StringBuilder(id).reverse().toString(), id + "@163.com",
							new ILoveNetWork() {
								public void netErr() {
								}

								public void netOverDute() {
								}

								public void serverErr() {
								}

								public void requestErr(int code, String message) {
									calls.add("register failed " + message);
								}

								public void getNetSucceed() {
									calls.add("registered");
									LoveSdk.login(host, id, new StringBuilder(id).reverse().toString(), listener(id));
								}
							});
				}
			}

			public void getNetSucceed() {
				calls.add("logged in");
				LoveSdk.startLove(host);
			}
		};
	}

	@Test
	public void unknownGuardianIsRegisteredThenLoggedIn() throws Exception {
		String id = "20160001";
		LoveSdk.setUrl(host, t.server.url());
		LoveSdk.init(host);
		LoveSdk.login(host, id, "10006102", listener(id));
		t.waitFor(() -> calls.contains("logged in"), 15000);

		assertEquals("requestErr 105", calls.get(0));
		assertEquals("registered", calls.get(1));
		assertNotNull(t.server.user(id));
		assertEquals(id + "@163.com", t.server.user(id).getString("email"));
		Intent pager = shadowOf(host).getNextStartedActivity();
		assertEquals(ActivityPager.class.getName(), pager.getComponent().getClassName());
		assertTrue(pager.getBooleanExtra("sdk", false));
	}
}
