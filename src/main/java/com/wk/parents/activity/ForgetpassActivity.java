/*
 * Lets a user reset a forgotten password using their mobile number and an SMS verification code,
 * then sends them to the login screen. Pressing the right title button runs a chain of checks:
 * getCheckParms checks for empty fields, matching passwords, length and character patterns,
 * getLocationBoolean checks the phone number format, and getIsNullPass checks for spaces before
 * doQuery posts the request. showResult reads the response tagged 20012 and either goes to login
 * or shows a toast. A separate path for the inherited code button checks the number and then asks
 * the superclass to send a code.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Md5;
import com.wk.parents.https.Path;
import com.wk.parents.https.VerificationCodeActivity;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码修改
 */
public class ForgetpassActivity extends VerificationCodeActivity implements
		View.OnClickListener, VerificationCodeActivity.OnCodeBtnClickListener, Qry {
	private TextView title_left_btn;// 左按钮
	private TextView title_right_btn;// 右按钮
	private TextView title_text_tv;// 标题

	private EditText et_forget_phone;
	private EditText et_code;
	private EditText et_new_passwords;
	private EditText et_again_pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		initview();
	}

	/**
	 * Reads all three values straight from the fields rather than taking them as parameters, so it
	 * relies on getCheckParms having already validated them. The new password is trimmed and
	 * passed through Md5.En before it is sent.
	 */
	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		params.put("mobile", et_forget_phone.getText().toString().trim());
		params.put("verify_code", et_code.getText().toString().trim());
		params.put("new_password", Md5.En(et_new_passwords.getText().toString()
				.trim()));
		Controller controller = new Controller(this, this, true, true);
		// The id 20012 is the tag that showResult matches to recognise this response.
		HttpQry hq = new HttpQry(20012, Path.retrieveTeacherPassword, params);
		controller.onPost(hq);
	}

	@Override
	public void showResult(int id, Object object) {
		// Status "0" means success and "010041" means the code has expired; any other status shows
		// the generic resetpass_upage_prompts message.
		if (id == 20012) {
			CommonalityModel commonalityModelLog = (CommonalityModel) object;
			if (commonalityModelLog.getStatus().equals("0")) {
				getLogInAction();
			} else if (commonalityModelLog.getStatus().equals("010041")) {
				initToast("验证码已过期,请重新获取");
			}else {
				showToast(R.string.resetpass_upage_prompts);
			}
		}
	}

	// 密码修改成功并跳到登录页
	private void getLogInAction() {
		initToast("密码修改成功，请重新登录!");
		// The activity stack is cleared before LoginActivity starts, so pressing back from login
		// cannot return to this reset form.
		ScreenManager.getScreenManager().clearAllActivity();
		Intent intent = new Intent(this, LoginActivity.class);
		// Pre-fills the login screen with the trimmed phone number that was just used for the
		// reset.
		intent.putExtra("account", et_forget_phone.getText().toString().trim());
		ScreenManager.getScreenManager().StartPage(this, intent, true);
	}

	private void initview() {
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText(R.string.look_pass);
		title_left_btn.setText(R.string.action_backs);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		title_right_btn.setText(R.string.action_sumber);

		et_forget_phone = (EditText) findViewById(R.id.et_forget_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_new_passwords = (EditText) findViewById(R.id.et_new_passwords);
		et_again_pass = (EditText) findViewById(R.id.et_again_pass);

		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		// Registers this activity with the superclass so that onCodeBtnClick runs when the
		// verification code button is tapped.
		setOnCodeBtnClickListener(this);

		// 新密码清空时同时清空确认密码
		et_new_passwords.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String newPassword = et_new_passwords.getText().toString()
						.trim();
				// Because the text is trimmed first, a field holding only spaces also counts as
				// empty. Clearing the confirmation field means an old confirmation can never
				// silently match a newly typed password.
				if (TextUtils.isEmpty(newPassword)) {
					et_again_pass.setText("");
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0,
					R.anim.base_slide_right_out);
			break;

		case R.id.title_right_btn:
			getCheckParms();
			break;
		default:
			break;
		}
	}

	private void getCheckParms() {
		// 1、检查是否为空，2、长度，3、重复
		String mobile = et_forget_phone.getText().toString().trim();
		String verify_code = et_code.getText().toString().trim();
		String password = et_new_passwords.getText().toString().trim();
		String againpassword = et_again_pass.getText().toString().trim();

		// Checks run in a fixed order and only the first failure is shown. The empty-password
		// branch fires only when both fields are blank; if just one is blank, the mismatch check
		// below catches it.
		if (TextUtils.isEmpty(mobile)) {
			initToast("手机号不能为空");
		} else if (TextUtils.isEmpty(verify_code)) {
			initToast("验证码不能为空");
		} else if (TextUtils.isEmpty(password)
				&& TextUtils.isEmpty(againpassword)) {
			initToast("密码不能为空");
		} else if (!password.equals(againpassword)) {
			initToast("您输入的密码不一致，请重新输入");
		} else if (password.length() < 6) {
			initToast("您输入的密码小于6位，请重新输入");
		} else if (password.length() > 16) {
			initToast("您的密码太长，请重新输入");
		} else if (Utils.serialAndSameString(password)) {
			initToast("不能为连续或相同字符");
		} else if (password.indexOf(" ") > 0) {
			initToast("密码设置格式不合法，请重新输入");
		} else { 
			getLocationBoolean(mobile, verify_code, password);
		}
	}

	/** 验证手机号码11位 */
	private void getLocationBoolean(String mobile, String verify_code,
			String password) {
		// 正则表达式
		String regExp = "^((13[0-9])|(15[0-9])|(18[0-9])|(14[0-9]))\\d{8}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(mobile);
		if (m.matches()) {
			// Exceptions from the space check or from building the request are caught here and
			// printed, so the user sees no toast for them.
			try {
				getIsNullPass(mobile, verify_code, password);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			initToast("请输入正确的手机号码");
		}
	}

	// 判断新密码是否有空格
	private void getIsNullPass(String mobile, String verify_code,
			String password) {
		boolean check = Utils.check(password);
		if (check) {
			initToast("不能输入空格");
		} else {
			doQuery();
		}
	}

	//验证码点击事件的方面
	@Override
	public void onCodeBtnClick() {
		// Unlike the submit path, this value is not trimmed, so a number with surrounding spaces
		// fails the pattern in getLocationBooleans.
		String phone = et_forget_phone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			initToast("手机号不能为空!");
		} else {
			getLocationBooleans(phone);
		}
	}

	// 判断手机号是否有效
	/** 验证手机号码11位 正则表达“^((13[0-9])|(15[0-9])|(18[0-9])|(14[0-9]))\d{8}$” */
	
	private void getLocationBooleans(String phone) {
		// 正则表达式
		String regExp = "^((13[0-9])|(15[0-9])|(18[0-9])|(14[0-9]))\\d{8}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phone);
		if (m.matches()) {
			// Hands the validated number to the inherited getVerificationCode.
			getVerificationCode(phone);
		} else {
			initToast("请输入正确的手机号码");
		}
	}
	
	/**
	 * 显示等待框
	 */
	@Override
	public void showSuggestMsg() {
		showProgressBar();
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {}

}
