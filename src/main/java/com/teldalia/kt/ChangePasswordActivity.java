package com.teldalia.kt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.ui.CustomProgressDialog;
import com.teldalia.kt.utils.DES;
import com.teldalia.kt.utils.Utils;

/**
 * 修改登录密码（长连接 U_PASSWORD），成功后更新本地保存的密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText etOld, etNew, etConfirm;
	private CustomProgressDialog dialog;
	private String newPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_layout);
		EditText etAccount = (EditText) findViewById(R.id.et_current_account);
		etAccount.setText(Utils.getStringSharedPreferences(this, "key_user"));
		etAccount.setEnabled(false);
		etOld = (EditText) findViewById(R.id.et_old_password);
		etNew = (EditText) findViewById(R.id.et_new_password);
		etConfirm = (EditText) findViewById(R.id.et_confirm_password);
		findViewById(R.id.bt_change_password).setOnClickListener(this);
		findViewById(R.id.rl_all_title_bar_back).setOnClickListener(this);
		registerReceiver(receiver, new IntentFilter("com.example.utils.passwordChange"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_all_title_bar_back) {
			finish();
			return;
		}
		String oldPassword = etOld.getText().toString().trim();
		newPassword = etNew.getText().toString().trim();
		String confirm = etConfirm.getText().toString().trim();
		if ("".equals(oldPassword) || "".equals(newPassword) || "".equals(confirm)) {
			toast(getString(R.string.password_cannot_empty));
		} else if (!oldPassword.equals(savedPassword())) {
			toast(getString(R.string.old_password_incorrect));
		} else if (!Utils.checkPassWord(newPassword)) {
			toast(getString(R.string.password_length_err));
		} else if (!newPassword.equals(confirm)) {
			toast(getString(R.string.password_not_equals_confrim));
		} else if (newPassword.equals(oldPassword)) {
			toast(getString(R.string.password_is_same));
		} else {
			dialog = new CustomProgressDialog(this).createDialog(R.drawable.refresh_normal);
			dialog.setMessage(getString(R.string.changing_password));
			dialog.show();
			ShakeAndVibrate.addChangeWorkPackage(newPassword, oldPassword);
		}
	}

	private String savedPassword() {
		return new DES().authcode(Utils.getStringSharedPreferences(this, "socket_pass"), "ENCODE", DES.getCodeKey());
	}

	private void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			String result = intent.getStringExtra("result");
			toast(result);
			if (getString(R.string.change_password_success).equals(result)) {
				String stored = new DES().authcode(newPassword, "DECODE", DES.getCodeKey());
				Utils.setSharedPreferencesAll(ChangePasswordActivity.this, stored, "socket_pass");
				if (Utils.isBooleanSharedPreferences(ChangePasswordActivity.this, "key_record")) {
					Utils.setSharedPreferencesAll(ChangePasswordActivity.this, stored, "password");
				}
				finish();
			}
		}
	};
}
