/*
 * Shows two notification-sound switches and saves each one's state in UesrInfo when it is toggled.
 * The first switch stores 1 or 0 through Savevoice, and the second stores 2 or 0 through
 * Savevoices. onResume reads the saved values back and switches on any toggle whose stored value
 * is set.
 */
package com.wk.parents.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.utils.UesrInfo;

public class VoiceActivity  extends BaseActivity implements View.OnClickListener,
CompoundButton.OnCheckedChangeListener{
	private TextView title_left_btn;
	private TextView title_text_tv;
	private ToggleButton toggleButton1;
	private ToggleButton toggleButton2;

	/**
	 * The value 2 is both the stored "on" value for the second switch and the ringtone type passed
	 * to setActualDefaultRingtoneUri, where 2 equals RingtoneManager.TYPE_NOTIFICATION.
	 */
	public static final int ButtonNotification = 2;

	@Override
	public void initView() {
		setContentView(R.layout.activity_voice);
		initContent();
	}

	private void initContent() {
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText(R.string.tx_massage);

		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setText(R.string.linkman_me);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);

		toggleButton1 = (ToggleButton) findViewById(R.id.toggleButton1);
		toggleButton2 = (ToggleButton) findViewById(R.id.toggleButton2);

		toggleButton2.setOnCheckedChangeListener(this);
		toggleButton1.setOnCheckedChangeListener(this);

		title_left_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ToggleButton toggleButton = (ToggleButton) buttonView;
		switch (toggleButton.getId()) {
		case R.id.toggleButton1:
			if (toggleButton1.isChecked()) {
				// Calling setChecked with the state the button already has does not fire the
				// listener again, so these calls cannot recurse.
				UesrInfo.Savevoice(1);
				toggleButton1.setChecked(true);

			} else {
				UesrInfo.Savevoice(0);
				toggleButton1.setChecked(false);

			}
			break;
		case R.id.toggleButton2:
			if (toggleButton2.isChecked()) {
				UesrInfo.Savevoices(2);
				toggleButton2.setChecked(true);

			} else {
				UesrInfo.Savevoices(0);
				toggleButton2.setChecked(false);

			}
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		int Notification = UesrInfo.getvoices();
		int Call_Mobile = UesrInfo.getvoicess();
		// These branches only ever switch a toggle on, never off, so a stored 0 leaves the
		// unchecked state from the layout. Switching a toggle on here also fires onCheckedChanged,
		// which saves the same value again.
		if (ButtonNotification == Call_Mobile) {
			toggleButton2.setChecked(true);
		}
		if (1 == Notification) {
			toggleButton1.setChecked(true);
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode== Activity.RESULT_OK && resultCode ==ButtonNotification) {
			Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (pickedUri != null) {
				RingtoneManager.setActualDefaultRingtoneUri(this,
						ButtonNotification, pickedUri);
			}
		}
	}


}
