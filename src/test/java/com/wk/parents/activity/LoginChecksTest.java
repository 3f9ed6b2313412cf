package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.Campus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginChecksTest {
	private LoginActivity login;

	@Before
	public void setUp() {
		Campus.server();
		login = (LoginActivity) Campus.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	@After
	public void tearDown() {
		Campus.settle();
	}

	private String submit(String account, String password) {
		ShadowToast.reset();
		Campus.type(login, R.id.et_username, account);
		Campus.type(login, R.id.et_password, password);
		Campus.click(login, R.id.btn_login);
		assertNull(shadowOf(login).getNextStartedActivity());
		return Campus.toast();
	}

	@Test
	public void rejectsAnEmptyNameAnEmptyPasswordAndANameOfWrongLength() {
		assertEquals("请输入用户名", submit("", "zxt123"));
		assertEquals("请输入密码", submit("13800138000", ""));
		assertEquals("用户名不合法，请重新输入", submit("12345", "zxt123"));
	}
}
