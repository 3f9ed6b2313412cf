package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.teldalia.kt.beens.Child;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.longsocket.SavService;
import com.teldalia.kt.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {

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
	public void logsInStoresTheChildrenAndRemembersThePassword() throws Exception {
		Utils.setSharedPreferencesAll(t.app, true, "lovearound_help");
		LogInActivity a = t.startLogInActivity();
		a.findViewById(R.id.am_radio).performClick();
		t.fillLogInForm(a, "lily", "lily2015");
		t.waitFor(a::isFinishing, 10000);

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityPager.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("startFromLoad", false));
		List<Child> children = new ArrayList<Child>();
		LoveAroundDataBase.getInstance(t.app).queryAllChilds("lily", children, new ArrayList<String>());
		assertEquals(1, children.size());
		assertEquals("860860000000101", children.get(0).getImei());
		assertFalse("lily2015".equals(Utils.getStringSharedPreferences(t.app, "password")));

		// the next start shows the remembered user and password
		LogInActivity again = t.startLogInActivity();
		assertEquals("lily", ((EditText) again.findViewById(R.id.am_name)).getText().toString());
		assertEquals("lily2015", ((EditText) again.findViewById(R.id.am_pass)).getText().toString());
	}

	@Test
	public void unknownUserIsToldAndTheSocketStops() throws Exception {
		Utils.setSharedPreferencesAll(t.app, true, "lovearound_help");
		LogInActivity a = t.startLogInActivity();
		t.fillLogInForm(a, "nobody", "secret99");
		t.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertEquals("no user nobody", ShadowToast.getTextOfLatestToast());
		assertFalse(t.isRunning(SavService.class));
		assertFalse(a.isFinishing());
	}

	@Test
	public void firstRunShowsTheGuideThenTheLoginForm() throws Exception {
		LogInActivity a = t.startLogInActivity();
		assertNotNull(a.findViewById(R.id.help_viewpager));
		assertTrue(Utils.isBooleanSharedPreferences(t.app, "lovearound_help"));
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.help_viewpager);
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.intro_but_login_2).performClick();
		assertNotNull(a.findViewById(R.id.am_btn_load));
	}

	@Test
	public void linksOpenRegistrationAndTheForgotPasswordPage() throws Exception {
		Utils.setSharedPreferencesAll(t.app, true, "lovearound_help");
		LogInActivity a = t.startLogInActivity();
		((EditText) a.findViewById(R.id.am_name)).setText("lily");
		a.findViewById(R.id.am_findpass).performClick();
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://" + t.server.url() + "/forgot_password?loginName=lily", browser.getDataString());
		a.findViewById(R.id.am_reg).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
