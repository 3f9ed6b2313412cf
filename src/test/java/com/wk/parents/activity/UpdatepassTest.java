package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.Campus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.campus.CampusData;
import server.campus.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class UpdatepassTest {
	private CampusServer server;
	private Activity update;

	@Before
	public void setUp() {
		server = Campus.server();
		Campus.login("13800138000", "zxt123");
		update = Campus.start(new Intent(RuntimeEnvironment.getApplication(), UpdatepassActivity.class));
		Campus.type(update, R.id.et_oldpass, "zxt123");
		Campus.type(update, R.id.et_new_passwords, "qwe135");
		Campus.type(update, R.id.et_again, "qwe135");
	}

	@After
	public void tearDown() {
		Campus.settle();
	}

	@Test
	public void changesThePasswordThenAsksToLogInAgain() {
		Campus.click(update, R.id.title_right_btn);
		Campus.waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
		assertEquals(CampusData.md5("qwe135"),
				CampusData.str(server.data().find("guardians", "user_id", "10000001"), "password"));
		Activity login = Campus.next(update);
		assertEquals("13800138000", ((TextView) login.findViewById(R.id.et_username)).getText().toString());
		assertEquals("", ((TextView) login.findViewById(R.id.et_password)).getText().toString());
	}

	@Test
	public void anUnknownSessionLeadsBackToTheLoginScreen() {
		server.data().sessions.clear();
		Campus.click(update, R.id.title_right_btn);
		Campus.waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
		Intent intent = shadowOf(update).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		Campus.start(intent);
		assertEquals("您的账号在其他地方登陆,请重新登陆!", ShadowToast.getTextOfLatestToast());
		assertEquals(CampusData.md5("zxt123"),
				CampusData.str(server.data().find("guardians", "user_id", "10000001"), "password"));
	}
}
