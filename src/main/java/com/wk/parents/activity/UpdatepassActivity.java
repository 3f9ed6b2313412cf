/*
 * Lets a signed-in guardian change their password from three text fields, then sends them back to
 * login. Submitting runs a chain of local checks: network, empty fields, length, a match between
 * new and confirmation, the old password against the stored one, and then the space and pattern
 * checks in getPassNull and getpass. Only when every check passes does doQuery post the MD5-hashed
 * old and new passwords under request code 20011. The reply comes back through showResult, and a
 * status of "0" clears the whole activity stack and opens LoginActivity.
 */
package com.wk.parents.activity;

import android.content.Intent;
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
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.HttpUtils;
import com.wk.parents.https.Md5;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.utils.Utils;

/**
 * Implements Qry so the Controller used in doQuery can hand the server reply back to showResult
 * and call showSuggestMsg.
 */
public class UpdatepassActivity extends BaseActivity implements View.OnClickListener, Qry{
	//左按钮
	private TextView title_left_btn;
	//右按钮
	private TextView title_right_btn;
	private TextView title_text_tv;
	private EditText et_oldpass;
	private EditText et_new_passwords;
	private EditText et_again;

	@Override
	public void initView() {
		setContentView(R.layout.activity_update);
		initview();
	}

	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		// Both passwords are MD5-hashed on the device, so the server never receives the plain text
		// typed into the fields.
		params.put("now_password", Md5.En(et_oldpass.getText().toString()));
		params.put("new_password", Md5.En(et_new_passwords.getText().toString()));
		params.put("account",UesrInfo.getAccount());
		// Request code 20011 is the key that showResult matches, so the two values must stay
		// identical.
		new Controller(this, UpdatepassActivity.this, true, true).onPost(new HttpQry(20011, Path.modifyGuardianPassword, params));
	}

	@Override
	public void showResult(int movement, Object result) {
		if (movement == 20011) {
			CommonalityModel commonalityModelLog = (CommonalityModel) result;
			// "0" means success; "010041" gets its own expired-verification-code toast, and every
			// other status falls back to the generic prompt string.
			if (commonalityModelLog.getStatus().equals("0")) {
				getLogInAction();
			}else if (commonalityModelLog.getStatus().equals("010041")) {
				initToast("验证码已过期,请重新获取");
			} else {
				showToast(R.string.resetpass_upage_prompts);
			}
		}
	}

	/**
	 * 修改成功后清空页面并跳转到登录页
	 */
	private void getLogInAction() {
		initToast("密码修改成功，请重新登录!");
		// Clearing every activity first means LoginActivity ends up as the only screen, so Back
		// cannot return to the pages of the old session.
		ScreenManager.getScreenManager().clearAllActivity();
		Intent intent = new Intent(UpdatepassActivity.this,
				LoginActivity.class);
		// The account is read through getaccounts here, while doQuery sends the value from
		// getAccount.
		intent.putExtra("account",
				UesrInfo.getaccounts());
		ScreenManager.getScreenManager()
				.StartPage(UpdatepassActivity.this, intent,
						false);
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar();
	}

	@Override
	public void isSucceed(int flag, boolean messge) {
	}
	private void initview() {
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText(R.string.looks_pass);
		title_left_btn.setText(R.string.linkman_me);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		title_right_btn.setText(R.string.action_sumber);
		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		et_oldpass = (EditText) findViewById(R.id.et_oldpass);
		et_new_passwords = (EditText) findViewById(R.id.et_new_passwords);
		et_again = (EditText) findViewById(R.id.et_again);
		// Emptying the new-password field also empties the confirmation field, so a stale
		// confirmation cannot be left behind.
		et_new_passwords.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String ispass = et_new_passwords.getText().toString();
				if(TextUtils.isEmpty(ispass)) {
					et_again.setText("");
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
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.title_right_btn://提交密码修改

			// Checks run in a fixed order and stop at the first failure, so the user only sees one
			// toast per tap.
			if (!HttpUtils.isNetworkConnected(getApplicationContext())) {
				initToast("未检测到网络连接");
				return;
			}
			String now_password=et_oldpass.getText().toString();
			String new_password=et_new_passwords.getText().toString();
			String new_passwords=et_again.getText().toString();
			if (TextUtils.isEmpty(now_password)) {
				initToast("当前密码不能为空");
				return;
			}
			if (TextUtils.isEmpty(new_password)) {
				initToast("新密码不能为空");
				return;
			}
			if (TextUtils.isEmpty(new_passwords)) {
				initToast("确认密码不能为空");
				return;
			}
			// The length is counted in chars: "abc12" (5) is rejected as too short, and any string
			// of 17 or more is rejected as too long.
			if(new_password.length()<6){
				initToast("您输入的密码太短，请重新输入");
				return;
			}
			if(new_password.length()>16){
				initToast("您输入的密码太长，请重新输入");
				return;
			}
			// On a mismatch both new-password fields are cleared, and the empty new field then
			// clears the confirmation again through the watcher.
			if(!new_passwords.equals(new_password)){
				et_new_passwords.setText("");
				et_again.setText("");
				initToast("您输入的密码不一致，请重新输入");
				return;
			}
			// The current password is compared in plain text with the copy stored by UesrInfo
			// before any request is sent.
			if(!now_password.equals(UesrInfo.getPass())){
				initToast("当前密码输入有误,请重新输入");
				return;
			}
			if (new_password.indexOf(" ") > 0) {
				initToast("密码设置格式不合法，请重新输入");
				return;
			}
			getPassNull(now_password, new_password);
			break;
		}
	}
	private void getPassNull(String now_password,String new_password ) {
		if (Utils.check(new_password)||Utils.check(now_password)) {
			initToast("不能输入空格");
		}else{
			getpass(now_password, new_password);
		}
	}
	private void getpass(String now_password,String new_password ) {
		if (Utils.serialAndSameString(new_password)) {
			initToast("不能为连续字符或相同字符");
		}else{
			doQuery();
		}
	}

}
