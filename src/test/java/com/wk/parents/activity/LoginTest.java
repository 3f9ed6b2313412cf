package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.Campus;
import com.wk.parents.utils.UesrInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.campus.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private CampusServer server;

	@Before
	public void setUp() {
		server = Campus.server();
	}

	@After
	public void tearDown() {
		Campus.settle();
	}

	private LoginActivity loginScreen() {
		return (LoginActivity) Campus.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	@Test
	public void phoneLoginStoresGuardianChildAndSessionAndRemembersTheAccount() {
		assertEquals(NewMainactivity.class, Campus.login("13800138000", "zxt123").getClass());
		assertEquals("10000001", UesrInfo.getAccount());
		assertEquals("王芳", UesrInfo.getName());
		assertEquals(server.data().session("10000001"), UesrInfo.getKey());
		assertEquals("王小明", UesrInfo.getChild_name());
		assertEquals("101", UesrInfo.getclassId());
		assertEquals("阳光小学", UesrInfo.getShoolName());
		// the first main screen loads its messages (20040, 30001, 10008, 10009) as the first user
		Campus.settle();

		Campus.login("10000002", "lq8888");
		assertEquals("李乐", UesrInfo.getChild_name());
		assertEquals("", UesrInfo.getclassId());

		LoginActivity login = loginScreen();
		assertEquals("10000002", ((TextView) login.findViewById(R.id.et_username)).getText().toString());
		Campus.click(login, R.id.iv_cleckname);
		PopupWindow dropdown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView second = (TextView) dropdown.getContentView().findViewById(R.id.tv2);
		assertEquals("13800138000", second.getText().toString());
		second.performClick();
		assertEquals("zxt123", ((TextView) login.findViewById(R.id.et_password)).getText().toString());
	}

	@Test
	public void wrongPasswordAndUnknownAccountAreShown() {
		LoginActivity login = loginScreen();
		Campus.type(login, R.id.et_username, "13800138000");
		Campus.type(login, R.id.et_password, "wrong1");
		Campus.click(login, R.id.btn_login);
		Campus.waitFor(() -> "用户名或密码不正确".equals(ShadowToast.getTextOfLatestToast()));

		Campus.type(login, R.id.et_username, "13700000000");
		Campus.type(login, R.id.et_password, "zxt123");
		Campus.click(login, R.id.btn_login);
		Campus.waitFor(() -> "用户帐号不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}
}
