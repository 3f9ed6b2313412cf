/*
 * Screen for binding a new watch. The device ID comes from a QR scan (request 1) or a manual input
 * dialog, and a second screen then collects the child's details (request 2). That result is sent
 * to the server asynchronously while a loading dialog is shown. requestCallback receives the
 * response and is marked stopped when the activity is destroyed. Every exit path goes through
 * navigateBack, which may return to the main screen instead of just closing.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.dialog.WidInputDialog;
import com.selravan.kids.extra.model.TerminalBean;
import com.selravan.kids.extra.net.AddTerminalParams;
import com.selravan.kids.view.WaitDialog;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 添加设备
 */
public class AddDeviceActivity extends BaseActivity implements View.OnClickListener {
	private View scanAnimationView;
	private ObjectAnimator anim1;
	private ObjectAnimator anim2;
	/**
	 * Set from the launching intent's finish_operation extra; any non-empty value makes leaving
	 * this screen open MyMainActivity.
	 */
	private String finishOperation;
	WaitDialog loadingDialog;

	private StoppableHandler requestCallback = new AddDeviceHandler(this);

	TerminalBean userInfo;

	private void navigateBack() {
		if (TextUtils.isEmpty(finishOperation)) {
			finish();
		} else {
			startActivity(new Intent(this, MyMainActivity.class));
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1 && resultCode == RESULT_OK) {
			String result = data.getStringExtra("result");
			// Only exactly 15 digits pass; a 14-digit scan result, for example, just shows a toast
			// and the flow stops.
			if (result.matches("\\d{15}")) {
				Intent intent = new Intent(this, SetWeightAndHeightActivity.class);
				intent.putExtra("imei", result);
				startActivityForResult(intent, 2);
			} else {
				ToastUtil.showShort(this.getApplicationContext(), "WID号码格式不正确");
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// The TerminalBean supplies the IMEI, name and mobile for the request, which are
			// combined with the logged-in key and id from AppConfig.
			userInfo = (TerminalBean) data.getSerializableExtra("userinfo");

			loadingDialog.show();
			NetClient.sendAsync(requestCallback, new AddTerminalParams(userInfo.imei, AppConfig.userKey,
					AppConfig.userId, userInfo.name, userInfo.mobile), this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_left_iv) {
			navigateBack();
		} else if (id == R.id.scan_qrcode_btn) {
			Intent intent = new Intent(AddDeviceActivity.this, MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 1);
		} else if (id == R.id.input_qrcode_tv) {
			new WidInputDialog(this, new ImeiResultListener(this)).show();
		} else if (id == R.id.lookup_tv) {
			navigateBack();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_adddevice_activity);

		loadingDialog = new WaitDialog(this, R.style.selravan_wait_dialog);

		View leftView = findViewById(R.id.title_bar_left_iv);
		leftView.setOnClickListener(this);

		((TextView) findViewById(R.id.title_bar_title_tv)).setText("添加手表");

		findViewById(R.id.scan_qrcode_btn).setOnClickListener(this);

		TextView inputQrcodeTv = (TextView) findViewById(R.id.input_qrcode_tv);
		inputQrcodeTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		inputQrcodeTv.getPaint().setAntiAlias(true);
		inputQrcodeTv.setOnClickListener(this);

		TextView lookupTv = (TextView) findViewById(R.id.lookup_tv);
		lookupTv.setOnClickListener(this);
		lookupTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		lookupTv.getPaint().setAntiAlias(true);

		scanAnimationView = findViewById(R.id.scan_animation_iv);

		finishOperation = this.getIntent().getStringExtra("finish_operation");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The request sent with this handler can finish after the activity is gone, so the flag is
		// set on the same instance that was passed to sendAsync.
		requestCallback.stopped = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			navigateBack();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		scanAnimationView.clearAnimation();
		// Relies on onResume having built the animators, which the activity lifecycle ensures
		// happens before any onPause.
		anim1.cancel();
		anim2.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// New animators are built on every resume. Both axes pulse between full and 80% size every
		// 800 ms and reverse, so the view breathes rather than jumps. The repeat count is large
		// enough that they run until onPause cancels them.
		anim1 = ObjectAnimator.ofFloat(scanAnimationView, "scaleX", new float[] { 1f, 0.8f })
				.setDuration(800);
		anim1.setRepeatMode(ValueAnimator.REVERSE);
		anim1.setRepeatCount(Integer.MAX_VALUE);
		anim2 = ObjectAnimator.ofFloat(scanAnimationView, "scaleY", new float[] { 1f, 0.8f })
				.setDuration(800);
		anim2.setRepeatMode(ValueAnimator.REVERSE);
		anim2.setRepeatCount(Integer.MAX_VALUE);
		anim1.start();
		anim2.start();
	}
}
