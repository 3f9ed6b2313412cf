package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.Campus;
import com.wk.parents.utils.UesrInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.campus.CampusData;
import server.campus.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private CampusServer server;
	private Activity login;

	@Before
	public void setUp() {
		server = Campus.server();
		login = Campus.launch();
		Campus.click(login, R.id.btn_lading);
		login = Campus.next(login);
	}

	@After
	public void tearDown() {
		Campus.settle();
	}

	private String askCode(Activity screen, int phoneId, String mobile) {
		Campus.type(screen, phoneId, mobile);
		Campus.click(screen, R.id.btn_getcode);
		Campus.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		return (String) server.data().codes.get(mobile)[0];
	}

	@Test
	public void registersWithTheSmsCodeThenLogsIn() {
		Campus.click(login, R.id.tv_registerpassword);
		Activity register = Campus.next(login);
		String code = askCode(register, R.id.et_myphone, "13600136000");
		Campus.type(register, R.id.et_password, "abc246");
		Campus.type(register, R.id.et_againpass, "abc246");

		Campus.type(register, R.id.et_code, code.equals("123456") ? "654321" : "123456");
		Campus.click(register, R.id.title_right_btn);
		Campus.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		Campus.type(register, R.id.et_code, code);
		Campus.click(register, R.id.title_right_btn);
		Campus.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
		assertEquals(NewMainactivity.class, Campus.next(register).getClass());
		JsonObject guardian = server.data().find("guardians", "mobile", "13600136000");
		assertEquals(CampusData.md5("abc246"), CampusData.str(guardian, "password"));
		assertEquals(CampusData.str(guardian, "user_id"), UesrInfo.getAccount());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		Campus.click(login, R.id.tv_forgetpassword);
		Activity forget = Campus.next(login);
		Campus.type(forget, R.id.et_code, askCode(forget, R.id.et_forget_phone, "13800138000"));
		Campus.type(forget, R.id.et_new_passwords, "qwe135");
		Campus.type(forget, R.id.et_again_pass, "qwe135");
		Campus.click(forget, R.id.title_right_btn);
		Campus.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
		assertEquals("密码修改成功，请重新登录!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, Campus.next(forget).getClass());
		assertEquals(CampusData.md5("qwe135"),
				CampusData.str(server.data().find("guardians", "mobile", "13800138000"), "password"));
	}
}
