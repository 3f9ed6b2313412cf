/*
 * Logs in automatically from intent extras. telNum, sign and ec_code are stored in static Utils
 * fields so other code can read them. From the number it derives a password, which is the digits
 * reversed, and an email address, which is the number plus a fixed domain. It then shows a
 * progress dialog and calls LoveSdk.login with the loveNetWork callback. Each failure callback
 * shows a toast and dismisses the dialog; the success callback dismisses it and starts
 * LoveSdk.startLove.
 */
package com.teldalia.kt;

import android.os.Bundle;
import android.widget.Toast;

import com.daldario.kt.sdk.ILoveNetWork;
import com.daldario.kt.sdk.LoveSdk;
import com.teldalia.kt.ui.CustomProgressDialog;
import com.teldalia.kt.utils.Utils;

public class AutoActivity extends BaseActivity {

	private CustomProgressDialog dialog;
	private String user;
	private String email;
	private String pass;

	/**
	 * Each callback dismisses the dialog only if it is still showing, since the dialog is also
	 * handed to LoveSdk.login.
	 */
	ILoveNetWork loveNetWork = new ILoveNetWork() {

		@Override
		public void serverErr() {
			Toast.makeText(AutoActivity.this, "服务器内部错误", Toast.LENGTH_LONG)
					.show();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		@Override
		public void requestErr(int errCode, String message) {
			Toast.makeText(AutoActivity.this, errCode + ":" + message,
					Toast.LENGTH_LONG).show();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

		}

		@Override
		public void netOverDute() {
			Toast.makeText(AutoActivity.this, "网络超时", Toast.LENGTH_LONG).show();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		@Override
		public void netErr() {
			Toast.makeText(AutoActivity.this, "网络错误", Toast.LENGTH_LONG).show();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		@Override
		public void getNetSucceed() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			LoveSdk.startLove(AutoActivity.this);

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		Utils.init(this);

		// These static fields are set before login so code started by LoveSdk can read them.
		Utils.telNum = getIntent().getStringExtra("telNum");
		Utils.sign = getIntent().getStringExtra("sign");
		Utils.ec_code = getIntent().getStringExtra("ec_code");

		user = Utils.telNum;
		// 密码为号码倒序
		pass = "";
		// Builds the password by reading the number from its last character, so "12345" becomes
		// "54321".
		for (int i = user.length() - 1; i >= 0; i--) {
			pass += user.charAt(i);
		}

		email = user + "@teldalia.com";

		dialog = new CustomProgressDialog(this);
		dialog.createDialog(R.drawable.refresh_normal);
		dialog.setMessage(getString(R.string.logging_in));

		dialog.show();
		LoveSdk.login(dialog, user, pass, email, this, loveNetWork);
	}
}
