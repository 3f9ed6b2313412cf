package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.teldalia.kt.utils.DES;
import com.teldalia.kt.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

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

	private static void change(Activity a, String old, String password) {
		((EditText) a.findViewById(R.id.et_old_password)).setText(old);
		((EditText) a.findViewById(R.id.et_new_password)).setText(password);
		((EditText) a.findViewById(R.id.et_confirm_password)).setText(password);
		a.findViewById(R.id.bt_change_password).performClick();
	}

	@Test
	public void changesThePasswordOnTheServerAndKeepsTheNewOne() throws Exception {
		ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		assertEquals("lily", ((EditText) a.findViewById(R.id.et_current_account)).getText().toString());
		change(a, "lily2014", "lily2016");
		assertEquals(a.getString(R.string.old_password_incorrect), ShadowToast.getTextOfLatestToast());
		assertNull(t.server.await("U_PASSWORD", 200));
		assertFalse(a.isFinishing());

		change(a, "lily2015", "lily2016");
		t.waitFor(a::isFinishing, 10000);
		assertEquals(a.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
		assertEquals("lily2016", t.server.user("lily").getString("password"));
		String kept = Utils.getStringSharedPreferences(t.app, "socket_pass");
		assertEquals("lily2016", new DES().authcode(kept, "ENCODE", DES.getCodeKey()));
	}
}
