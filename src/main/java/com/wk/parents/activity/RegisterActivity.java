/*
 * Registers a parent account and then logs straight into it. Submitting runs local checks on the
 * form (getPostRegister), then a phone-pattern check, then doQuery posts the registration as query
 * 20010. On a status of "0", showResult calls doQuery1, which logs in as query 20009. A successful
 * login saves the profile, marks the session logged in and opens NewMainactivity. The mobile and
 * password fields are shared by every step, so they must be set by getPostRegister before doQuery
 * runs; the code button follows a separate path that only requests a verification code.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.application.ParentsAssistantApplication;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Md5;
import com.wk.parents.https.Path;
import com.wk.parents.https.VerificationCodeActivity;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.GuardianModel;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.utils.Utils;

/**
 * Serves as its own click listener, code-button listener and Qry callback, so both requests it
 * posts report back into showResult.
 */
public class RegisterActivity extends VerificationCodeActivity implements
		View.OnClickListener, VerificationCodeActivity.OnCodeBtnClickListener, Qry {
	private TextView title_left_btn, title_right_btn, title_text_tv;
	private EditText et_myphone, et_code, et_password,et_againpass;
	public static final int RESULT_CODE = 200;
	/**
	 * Filled from the trimmed inputs in getPostRegister and read again by doQuery, doQuery1 and
	 * the login-success branch.
	 */
	private String mobile,password;
	@Override
	public void initView() {
		setContentView(R.layout.activity_register);
		// 初始化View
		initContent();
	}

	// 注册的方法
	@Override
	public void doQuery() {
		// Wipes every stored user preference before registering, so no data from an earlier
		// account carries into the new session.
		ParentsAssistantApplication.getUserPreferences().edit().clear()
				.commit();
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("verify_code", et_code.getText().toString().trim());
		// The same Md5.En transform is applied in doQuery1, so the auto-login sends exactly the
		// credential that was registered.
		params.put("password", Md5.En(password));
		params.put("register_type", "2");// 注册类型
		// Query id 20010 is the key showResult uses to recognise the registration reply.
		new Controller(this, this, true, true)
				.onPost(new HttpQry(20010, Path.getuserRegister, params));
	}

	@Override
	public void showResult(int qry, Object obj) {
		// Replies are told apart only by query id: 20010 is registration and 20009 is login; any
		// other id is ignored.
		if (qry == 20010) {
			CommonalityModel commonalityModelLog = (CommonalityModel) obj;
			if (commonalityModelLog.getStatus().equals("0")) {
				String account = commonalityModelLog.getObligate();
				// Auto-login starts only when the reply carries a non-null obligate value; status
				// "0" with a null value shows nothing.
				if (account != null) {
					doQuery1();
				}
			} else if (commonalityModelLog.getStatus().equals("010009")) {
				initToast("该手机号码已经注册");
			} else if (commonalityModelLog.getStatus().equals("010001")) {
				initToast("该手机号码已经注册");
			} else if (commonalityModelLog.getStatus().equals("010036")) {
				initToast("验证码错误");
			} else if (commonalityModelLog.getStatus().equals("010041")) {
				initToast("验证码已过期,请重新获取");
			} else {
				initToast("请求出错,请稍后再试");
			}
		} else if (qry == 20009) {
			if (qry == 20009) {
				CommonalityModel commonalityModelLog = (CommonalityModel) obj;
				if (commonalityModelLog.getStatus().equals("0")) {
					GuardianModel guardianModel = commonalityModelLog
							.getGuardianModel();
					// The profile is saved first, then setUesrInfoAccount switches screens and
					// finishes, and only then is the password stored.
					setSaveSharedPreferences(guardianModel);
					setUesrInfoAccount();
					UesrInfo.savePass(mobile, password);
				} else if (commonalityModelLog.getStatus().equals("010005")) {
					initToast("用户帐号不存在");
				} else if (commonalityModelLog.getStatus().equals("010007")) {
					initToast("用户名或密码不正确");
				} else if (commonalityModelLog.getStatus().equals("010036")) {
					initToast("验证码错误");
				} else if (commonalityModelLog.getStatus().equals("010041")) {
					initToast("验证码已过期,请重新获取");
				} else if (commonalityModelLog.getStatus().equals("-1")) {
					initToast("您的账号已在异地登陆,请重新登陆");
				} else {
					initToast("请求出错,请稍后再试");
				}
			}
		}
	}

	/**
	 * Marks the user as logged in, calls goBlackPage, starts NewMainactivity through ScreenManager
	 * and closes this screen.
	 */
	private void setUesrInfoAccount() {
		UesrInfo.saveLogin(true);
		ScreenManager.getScreenManager().goBlackPage();
		Intent intent = new Intent(this, NewMainactivity.class);
		ScreenManager.getScreenManager().StartPage(this, intent, false);
		finish();
        UesrInfo.savePass(mobile,password);
		finish();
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

	private void setSaveSharedPreferences(GuardianModel guardianModel) {
		UesrInfo.first = "first";
		UesrInfo.savefirst();
		UesrInfo.account = guardianModel.getUser_id();
		UesrInfo.username = guardianModel.getUser_name();
		UesrInfo.SyStemIcon = guardianModel.getUser_avatar();
		UesrInfo.userIcon = guardianModel.getUser_defined_avatar();
		UesrInfo.userphone = guardianModel.getMobile();
		UesrInfo.usermail = guardianModel.getMail();
		UesrInfo.useraddress = guardianModel.getAddress();
		// Reads the password field without trimming, whereas the shared password field was
		// trimmed.
		UesrInfo.userpass = et_password.getText().toString();
		UesrInfo.save();
	}

	private void doQuery1() {
		RequestParams params = new RequestParams();
		params.put("account", mobile);
		params.put("password", Md5.En(password));
		// The account type is picked by length: an 11-character mobile (longer than 9) is sent as
		// PHONE, and shorter values are sent as EIM.
		if(mobile.length() >9){
			params.put("account_type", UesrInfo.PHONE); // 手机账号
		}else{
			params.put("account_type", UesrInfo.EIM);
		}
		// Requests the profile fields that setSaveSharedPreferences later copies into UesrInfo.
		params.put("fields",
				"user_name,user_avatar,user_defined_avatar,mobile,address,mail,user_id,birthday");
		new Controller(this, this, true, true)
				.onPost(new HttpQry(20009, Path.guardianAccountLogin, params));
	}

	@Override
	public void isSucceed(int qry, boolean isSucceed) {

	}

	@Override
	public void showSuggestMsg() {
		showProgressBar();
	}

	private void initContent() {
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText(R.string.Register_pass);
		title_left_btn.setText(R.string.action_backs);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		title_right_btn.setText(R.string.action_sumber);
		et_myphone = (EditText) findViewById(R.id.et_myphone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_password = (EditText) findViewById(R.id.et_password);
		et_againpass = (EditText) findViewById(R.id.et_againpass);
		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		// Registers with the base class so that its code button calls back into onCodeBtnClick.
		setOnCodeBtnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.title_right_btn:
			// 提交
			getPostRegister();
			break;
		}
	}

	private void getPostRegister() {
		mobile = et_myphone.getText().toString().trim();
		String verify_code = et_code.getText().toString().trim();
		 password = et_password.getText().toString().trim();
		String againpassword = et_againpass.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			initToast("手机号不能为空");
		} else if (mobile.length() <= 11 && mobile.length() >= 11) {
			if (TextUtils.isEmpty(verify_code)) {
				initToast("验证码不能为空");
			} else if(TextUtils.isEmpty(password) && TextUtils.isEmpty(againpassword)){
				initToast("密码不能为空");
			} else if(!password.equals(againpassword)){
				initToast("您输入的密码不一致，请重新输入");
			}else if (password.length() < 6) {
				initToast("您输入的密码小于6位，请重新输入");
			} else if (password.length() > 16) {
				initToast("您的密码太长，请重新输入");
			} else if (Utils.check(password)) {
				initToast("不能输入空格");
			}else if (Utils.serialAndSameString(password)) {
				initToast("不能为连续字符");
			}else if (password.indexOf(" ") > 0) {
				initToast("密码设置格式不合法，请重新输入");
			} else {
				// Only input that passes every local check gets the phone-pattern test that leads
				// to the request.
				getLocationBoolean(mobile,verify_code,password);
			}
		} else {
			initToast("手机号有误，请重新输入");
		}
	}

	// 手机号格式判断
	private void getLocationBoolean(String mobile,String verify_code,String password) {
		boolean myphonepat = Utils.getLocationBoolean(mobile);
		if(myphonepat){
			doQuery();
		}else {
			initToast("请输入正确的手机号码");
		}
		
	}
	/**
	 * Runs the same pattern test as getLocationBoolean, but asks the base class for a verification
	 * code instead of registering.
	 */
	private void getLocationBooleans(String mobile) {
		boolean myphonepat = Utils.getLocationBoolean(mobile);
		if(myphonepat){
			getVerificationCode(mobile);
		}else {
			initToast("请输入正确的手机号码");
		}
		
	}
	@Override
	public void onCodeBtnClick() {
		// Read untrimmed here, unlike in getPostRegister.
		String mobile = et_myphone.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			initToast("手机号不能为空!");
		} else {
			getLocationBooleans(mobile);
		}

	}

}
