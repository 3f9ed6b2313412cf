/*
 * Shows a feedback form with two text fields. Submit opens a progress dialog and reads both
 * fields, while a handler registered with ShakeAndVibrate for the activity's lifetime closes that
 * dialog on a message whose what is 1.
 */
package com.teldalia.kt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.ui.CustomProgressDialog;

public class ActivityUserInfoBack extends Activity implements View.OnClickListener {

	private EditText mBackInfoView;
	private EditText mContactInfoView;

	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_back);
		// Paired with the removal in onDestroy, so the handler stays registered only while the
		// activity exists.
		ShakeAndVibrate.addResponHandler(rspHandler);

		mBackInfoView = (EditText) findViewById(R.id.back_info_view);
		mContactInfoView = (EditText) findViewById(R.id.user_contact_info);

		findViewById(R.id.line_user_info_back).setOnClickListener(this);
		findViewById(R.id.user_back_info_submit).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		ShakeAndVibrate.removeResponHandler(rspHandler);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.line_user_info_back) {
			finish();
		} else if (v.getId() == R.id.user_back_info_submit) {
			// Each submit builds a new dialog and overwrites this field, so the handler can only
			// dismiss the latest one.
			dialog = new CustomProgressDialog(this).createDialog(R.drawable.refresh_normal);
			dialog.setMessage("正在提交信息");
			dialog.show();

			String back = mBackInfoView.getText().toString();
			String contact = mContactInfoView.getText().toString();

		}
	}

	private Handler rspHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The null check covers messages that arrive before any submit.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	};
}
