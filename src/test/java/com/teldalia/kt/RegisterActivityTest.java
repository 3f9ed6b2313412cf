package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	private TrackerTestSupport t;

	@Before
	public void setUp() throws Exception {
		t = new TrackerTestSupport();
	}

	@After
	public void tearDown() throws Exception {
		t.close();
	}

	private RegisterActivity fill(String name, String password, String confirm, String email) {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) a.findViewById(R.id.rl_name)).setText(name);
		((EditText) a.findViewById(R.id.rl_pass)).setText(password);
		((EditText) a.findViewById(R.id.rl_confirm_passcon)).setText(confirm);
		((EditText) a.findViewById(R.id.rl_email)).setText(email);
		a.findViewById(R.id.rl_reg_).performClick();
		return a;
	}

	@Test
	public void registersOverHttpAndReturnsTheAccount() throws Exception {
		RegisterActivity a = fill("mary", "mary2016", "mary2016", "mary@example.com");
		t.waitFor(a::isFinishing, 10000);
		assertEquals("mary@example.com", t.server.user("mary").getString("email"));
		assertEquals("mary", shadowOf(a).getResultIntent().getStringExtra("user"));
		assertEquals("mary2016", shadowOf(a).getResultIntent().getStringExtra("pass"));
	}

	@Test
	public void checksTheFormAndShowsTheServerRefusal() throws Exception {
		RegisterActivity a = fill("mary", "mary2016", "mary2017", "mary@example.com");
		assertEquals(a.getString(R.string.password_not_equals_confrim), ShadowToast.getTextOfLatestToast());
		assertNull(t.server.user("mary"));

		ShadowToast.reset();
		a = fill("lily", "lily2016", "lily2016", "lily@example.com");
		t.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertEquals("user lily already exists", ShadowToast.getTextOfLatestToast());
		assertNotNull(t.server.user("lily"));
	}
}
