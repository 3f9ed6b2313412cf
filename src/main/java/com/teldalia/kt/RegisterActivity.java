/*
 * Collects a login name, password, confirmation and email, validates them in a fixed order, then
 * posts a registration request to the server. Each check stops at the first failure with a toast,
 * so only one error shows at a time. An agreement toggle enables or disables the submit button. On
 * success the activity returns result code 1000 with the entered name and password as extras and
 * closes, so the caller can fill in its login form.
 */
package com.teldalia.kt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalia.kt.network.NetWork;
import com.teldalia.kt.ui.CustomProgressDialog;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RegisterActivity extends Activity {

	private EditText ed_name, ed_pass, ed_passcon, ed_email;
	private String name, pass, passcon, email;
	private Button but;
	private CustomProgressDialog dialog;
	/**
	 * Agreement toggle state; true means the submit button is enabled.
	 */
	private boolean flag;

	LinearLayout lineBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if("ktwangK".equals("Mongolia")){
			this.setContentView(R.layout.register_layout_mongolia);
			
		}else {
			this.setContentView(R.layout.register_layout);			
		}

		ed_name = (EditText) this.findViewById(R.id.rl_name);
		if ("ktwangK".equals("zhuhaiyunxun")) {
			ed_name.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		ed_pass = (EditText) this.findViewById(R.id.rl_pass);
		ed_pass.setTypeface(Typeface.SANS_SERIF);
		ed_passcon = (EditText) this.findViewById(R.id.rl_confirm_passcon);
		ed_passcon.setTypeface(Typeface.SANS_SERIF);
		ed_email = (EditText) this.findViewById(R.id.rl_email);
		
		findViewById(R.id.rl_title).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tv = (TextView) findViewById(R.id.rl_agreement);
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					Intent intent_agreement = new Intent(RegisterActivity.this,
							ActivityUserAgreement.class);
					startActivity(intent_agreement);
			}
		});

		but = (Button) this.findViewById(R.id.rl_reg_);
		but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegisterActivity.this.regsiter();
			}
		});

		// Starts accepted, matching the enabled button and default layout state.
		flag = true;
		final ImageView radio = (ImageView) this.findViewById(R.id.rl_radio);
		radio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the state and updates the button's enabled state, its background
				// and the toggle image together so they never disagree.
				flag = !flag;
				but.setEnabled(flag);
				if (flag) {
					but.setBackgroundResource(R.drawable.common_btn_bg_selector);
					radio.setImageResource(R.drawable.login_sign_pwd_off_on);
				} else {
					but.setBackgroundResource(R.drawable.common_btn_gray_bg);
					radio.setImageResource(R.drawable.login_sign_pwd_off);
				}
			}

		});

		this.findViewById(R.id.rl_title).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		if ("ktwangK".equals("nologo")
				|| "ktwangK".equals("fushikang")) {
			

			this.findViewById(R.id.line_regist_agree).setVisibility(View.INVISIBLE);
		}

	}

	private void regsiter() {
		// Checked before reading any field, so offline users get one message instead of field
		// errors.
		if (Utils.hasNoActiveNetwork(this)) {
			Toast.makeText(this, this.getString(R.string.no_net_no_register),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Every field is trimmed, so input of only spaces counts as empty, and " abc " is sent as
		// "abc".
		name = ed_name.getText().toString().trim();
		if ("".equals(name)) {
			Toast.makeText(this, this.getString(R.string.name_not_null), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// 登录名不能包含“@”
		if(name.contains("@")){
			Toast.makeText(this, this.getString(R.string.name_not_content), Toast.LENGTH_SHORT)
			.show();
			return;
		}
		pass = ed_pass.getText().toString().trim();
		if ("".equals(pass)) {
			Toast.makeText(this, this.getString(R.string.password_not_null), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		// Password rules live in Utils.checkPassWord; failure is reported with the length error
		// text.
		if(!Utils.checkPassWord(pass)){
			Toast.makeText(this, this.getString(R.string.password_length_err), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		passcon = ed_passcon.getText().toString().trim();
		if ("".equals(passcon)) {
			Toast.makeText(this,
					this.getString(R.string.password_confrim_not_null), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// Compared after trimming both, so "abc" and "abc " count as equal.
		if (!pass.equals(passcon)) {
			Toast.makeText(this,
					this.getString(R.string.password_not_equals_confrim), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		email = ed_email.getText().toString().trim();
		if ("".equals(email)) {
			Toast.makeText(this, this.getString(R.string.email_not_null), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		if(!Utils.checkEmail(email)){
			Toast.makeText(this, this.getString(R.string.email_err), Toast.LENGTH_SHORT)
			.show();
			return;
		}

		// Sent as clientId with the form data; the value comes from Utils.getRegisterId.
		String clientId = Utils.getRegisterId();

		// The server receives both password and confirmPassword even though they were already
		// checked as equal here.
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginName", name);
		params.put("password", pass);
		params.put("confirmPassword", passcon);
		params.put("email", email);
		params.put("clientId", clientId);
		// Created only after all checks pass, so a validation failure never leaves a dialog on
		// screen.
		dialog = new CustomProgressDialog(this)
				.createDialog(R.drawable.refresh_normal);
		dialog.setMessage(this.getString(R.string.dialog_message_signing));
		dialog.show();

		// The endpoint is the configured root URL from Utils plus "/api/registration".
		String url = Utils.getRootUrlStr(this) + "/api/registration";
		if("ktwangK".equals("zhuhaiyunxun")){
			url = "http://203.0.113.36/tracker-site/api/registration";			
		}
		// The dialog is passed in as well as dismissed in the success callback; only success is
		// handled here.
		NetWork.registerNetWork(url, params, this, dialog,
				new NetWork.INetWork() {

					@Override
					public void getNetSucceed(Object ob) {
						dialog.dismiss();
						Toast.makeText(RegisterActivity.this,
								RegisterActivity.this
										.getString(R.string.sign_success), Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent();
						intent.putExtra("user", name);
						intent.putExtra("pass", pass);
						// Result code 1000 with "user" and "pass" extras is the contract the
						// starting activity reads.
						setResult(1000, intent);
						finish();
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back, then still forwards the event to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private boolean isZh() {  
	    Locale locale = getResources().getConfiguration().locale;  
	    String language = locale.getLanguage();  
	    Log.e("tag","当前的语言："+language);
	    if (language.endsWith("zh"))  
	        return true;  
	    else   
	        return false;  
	}
}
