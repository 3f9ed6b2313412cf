/*
 * Runs a four-step wizard that collects a child's gender, weight and height, then a nickname and
 * phone number, into a TerminalBean. It returns that bean to the caller as the "userinfo" extra
 * with RESULT_OK. The step field holds the current step (0 to 3). Each button handler works out
 * the next step and passes both the old and new step to switchStep, which fades out the old step's
 * views and fades in, moves or repositions the new step's views. The weight and height rulers are
 * scroll views whose offsets the two static converters turn into values, using the per-unit pixel
 * scale kept in density.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.dialog.ByteLengthInputFilter;
import com.selravan.kids.extra.model.TerminalBean;
import com.selravan.kids.extra.view.MyHorizontalScrollView;
import com.selravan.kids.extra.view.MyScrollView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class SetWeightAndHeightActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Current wizard step: 0 is gender, 1 is weight, 2 is height and 3 is the name and phone
	 * input.
	 */
	private int step;
	TerminalBean userInfo;
	MyHorizontalScrollView weightScroll;
	MyScrollView heightScroll;
	View rootView;
	ImageView kidImage;
	/**
	 * Pixels per ruler unit. onCreate sets it to seven times the display density, not to the raw
	 * display density.
	 */
	float density;
	Button nextBtn, preBtn;
	boolean isReady;

	private View settingNumberLayout;
	TextView valueText;
	private TextView unitText;
	private View genderLayout;
	private View girlBtn, boyBtn;
	private View heightLayout;
	private View weightLayout;
	View inputLayout;
	private EditText nickNameEdit;
	private EditText phoneEdit;
	/**
	 * Absolute translations for kidImage: the centre values are applied right after a gender is
	 * picked, and the start values are used for the weight and height steps.
	 */
	private float kidCenterX;
	private float kidCenterY;
	private float kidStartY;
	private float weightStartX;
	private float heightStartY;
	private float heightStartX;

	// Converts the weight ruler's scroll offset into a weight value.
	static int getWeightByOffset(SetWeightAndHeightActivity activity, int offset) {
		// Rounds offset/density to the nearest unit and adds 5, so offset zero reads 5. With
		// density 14 (display density 2), offset 490 gives 35 + 5 = 40, the default weight.
		return (int) (offset / activity.density + 0.5f) + 5;
	}

	/**
	 * Animates the kid image to absolute translations, not by a relative amount, over 500 ms.
	 */
	private void moveKid(float toX, float toY) {
		ViewPropertyAnimator.animate(kidImage).translationX(toX)
				.translationY(toY).setDuration(500).start();
	}

	/**
	 * Works in two halves: the first switch undoes what preStep showed and the second sets up
	 * currentStep. Every step pair the buttons can produce (one step forward or one step back)
	 * must be handled in both halves.
	 */
	private void switchStep(int preStep, int currentStep) {
		switch (preStep) {
		case 0:
			fadeOut(genderLayout);
			girlBtn.setVisibility(View.INVISIBLE);
			boyBtn.setVisibility(View.INVISIBLE);
			kidImage.setVisibility(View.VISIBLE);
			// Leaving the gender step slides the kid from its gender-specific centre height to the
			// shared start height. X needs no animation because kidCenterX and weightStartX are
			// both half the screen width minus 56 dp.
			ObjectAnimator.ofFloat(kidImage, "translationY", kidStartY)
					.setDuration(500).start();
			// Offsets the chosen gender button while it is hidden, so that returning to step 0 can
			// animate it back to translation 0.
			if (userInfo.gender == 0) {
				ViewHelper.setTranslationY(girlBtn, DensityUtil.dpToPx(this, -60));
			} else {
				ViewHelper.setTranslationY(boyBtn, DensityUtil.dpToPx(this, -225));
			}
			fadeIn(nextBtn, 0);
			fadeIn(preBtn, 0);
			fadeIn(settingNumberLayout, 300);
			break;
		case 1:
			fadeOut(weightLayout);
			break;
		case 2:
			fadeOut(heightLayout);
			// Going back from height to weight returns the kid to the weight-step position,
			// because step 1's setup does not move the kid.
			moveKid(weightStartX, kidStartY);
			break;
		case 3:
			fadeOut(inputLayout);
			// Step 2's setup does not fade the number display in, so leaving step 3 has to restore
			// it here.
			fadeIn(settingNumberLayout, 300);
			nextBtn.setText("下一步");
			break;
		}
		// Steps 1 and 2 share settingNumberLayout, so each one repositions it and rewrites its
		// value and unit. For example, on a 1080 px screen at density 3, step 1 puts its left edge
		// at 540 - 210 = 330 px.
		RelativeLayout.LayoutParams lp;
		switch (currentStep) {
		case 0:
			fadeIn(genderLayout, 0);
			kidImage.setVisibility(View.INVISIBLE);
			// The chosen button animates back from its offset, while the other button only fades
			// in.
			if (userInfo.gender == 0) {
				girlBtn.setVisibility(View.VISIBLE);
				ObjectAnimator.ofFloat(girlBtn, "translationY", 0)
						.setDuration(500).start();
				fadeIn(boyBtn, 0);

			} else {
				boyBtn.setVisibility(View.VISIBLE);
				ObjectAnimator.ofFloat(boyBtn, "translationY", 0)
						.setDuration(500).start();
				fadeIn(girlBtn, 0);
			}
			fadeOut(nextBtn);
			fadeOut(preBtn);
			fadeOut(settingNumberLayout);
			break;
		case 1:
			fadeIn(weightLayout, 0);
			lp = (RelativeLayout.LayoutParams) settingNumberLayout
					.getLayoutParams();
			lp.topMargin = DensityUtil.dpToPx(getApplicationContext(), 270);
			lp.leftMargin = AppConfig.screenWidth / 2
					- DensityUtil.dpToPx(this, 70);
			settingNumberLayout.setLayoutParams(lp);
			valueText.setText(String.valueOf(userInfo.weight));
			unitText.setText("kg");
			fadeIn(settingNumberLayout, 300);
			break;
		case 2:
			fadeIn(heightLayout, 0);
			moveKid(heightStartX, heightStartY);
			lp = (RelativeLayout.LayoutParams) settingNumberLayout
					.getLayoutParams();
			lp.topMargin = DensityUtil.dpToPx(getApplicationContext(), 110);
			lp.leftMargin = (AppConfig.screenWidth - DensityUtil.dpToPx(this,
							240)) / 2;
			settingNumberLayout.setLayoutParams(lp);
			valueText.setText(String.valueOf(userInfo.height));
			unitText.setText("cm");
			break;
		case 3:
			fadeOut(settingNumberLayout);
			fadeIn(inputLayout, 0);
			nextBtn.setText("完成");
			break;
		}
	}

	/**
	 * Animates alpha to 0 over 200 ms, with a ViewHideListener for this view attached to the
	 * animation.
	 */
	final void fadeOut(View v) {
		ObjectAnimator oa = ObjectAnimator.ofFloat(v, "alpha", 0);
		oa.addListener(new ViewHideListener(this, v));
		oa.setDuration(200).start();
	}

	/**
	 * Animates alpha to 1 over 200 ms. It waits delay ms first only when delay is positive; zero
	 * starts at once.
	 */
	private void fadeIn(View v, long delay) {
		ObjectAnimator oa = ObjectAnimator.ofFloat(v, "alpha", 1);
		if (delay > 0) {
			oa.setStartDelay(delay);
		}
		oa.addListener(new ViewShowListener(this, v));
		oa.setDuration(200).start();
	}

	private long lastClickTime;

	/**
	 * Rejects a click that comes within 500 ms of the last accepted one. Only accepted clicks
	 * update lastClickTime, so a burst of taps lets one through every 500 ms.
	 */
	private boolean isClickAllowed() {
		long thisTime = System.currentTimeMillis();
		if (thisTime - lastClickTime < 500) {
			return false;
		}
		lastClickTime = thisTime;
		return true;
	}

	// Converts the height ruler's scroll offset into a height value.
	static int getHeightByOffset(SetWeightAndHeightActivity activity, int offset) {
		// Counts down from 200 by the rounded number of units in offset/density. With density 14,
		// offset 840 gives 200 - 60 = 140, the default height.
		return 200 - (int) (offset / activity.density + 0.5f);
	}

	/**
	 * Static helper that fades a view in with no delay, for callers outside the instance.
	 */
	static void showView(SetWeightAndHeightActivity activity, View view) {
		activity.fadeIn(view, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.gender_girl_iv:
			if (step != 0) {
				return;
			}
			if (!isClickAllowed()) {
				return;
			}
			userInfo.gender = 0;
			kidImage.setImageResource(R.drawable.selravan_s_girl);
			kidCenterY = DensityUtil.dpToPx(getApplicationContext(), 130);
			ViewHelper.setTranslationX(kidImage, kidCenterX);
			ViewHelper.setTranslationY(kidImage, kidCenterY);
			// Java evaluates arguments left to right, so this passes the old step first and then
			// the incremented one.
			switchStep(step, ++step);
			break;
		case R.id.gender_boy_iv:
			if (step != 0) {
				return;
			}
			if (!isClickAllowed()) {
				return;
			}
			userInfo.gender = 1;
			kidImage.setImageResource(R.drawable.selravan_s_boy);
			// The boy image starts lower than the girl image (295 dp against 130 dp) before
			// sliding to kidStartY.
			kidCenterY = DensityUtil.dpToPx(getApplicationContext(), 295);
			ViewHelper.setTranslationX(kidImage, kidCenterX);
			ViewHelper.setTranslationY(kidImage, kidCenterY);
			switchStep(step, ++step);
			break;
		case R.id.pre_btn:
			if (isClickAllowed()) {
				switchStep(step, --step);
			}
			return;
		case R.id.next_btn:
			if (!isClickAllowed()) {
				return;
			}
			// On the last step both fields are trimmed, must be non-empty, and the phone must
			// match the regex resource. Otherwise a toast is shown and the wizard stays on step 3.
			if (step == 3) {
				userInfo.name = nickNameEdit.getText().toString().trim();
				userInfo.mobile = phoneEdit.getText().toString().trim();
				if ("".equals(userInfo.name) || "".equals(userInfo.mobile)) {
					ToastUtil.showShort(getApplicationContext(), getString(R.string.selravan_input_empty));
					return;
				}
				if (!userInfo.mobile
						.matches(getString(R.string.selravan_regex_terminal_phonenumber))) {
					ToastUtil.showShort(getApplicationContext(), getString(R.string.selravan_error_phonenumber_input));
					return;
				}
				Intent intent2 = new Intent();
				// The caller reads the collected data from the "userinfo" extra of the result
				// intent.
				intent2.putExtra("userinfo", userInfo);
				setResult(Activity.RESULT_OK, intent2);
				finish();
			} else {
				switchStep(step, ++step);
				return;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_setweightandheight);
		// One ruler unit spans 7 dp, so at display density 2 each kg or cm on the rulers is 14 px.
		density = getResources().getDisplayMetrics().density * 7;
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText("宝贝资料");
		preBtn = (Button) findViewById(R.id.pre_btn);
		preBtn.setOnClickListener(this);
		nextBtn = (Button) findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(this);
		kidImage = (ImageView) findViewById(R.id.kid_iv);
		kidCenterX = AppConfig.screenWidth / 2
				- DensityUtil.dpToPx(getApplicationContext(), 56);
		// 设置体重尺的左右padding
		View view = findViewById(R.id.weight_iv);
		// The side padding is half the screen width minus the rule-margin dimension and 31 dp. The
		// right side gets one pixel more than the left.
		int padding = AppConfig.screenWidth / 2 - (int) getResources()
				.getDimension(R.dimen.selravan_weight_rule_margin)
				- DensityUtil.dpToPx(getApplicationContext(), 31);
		view.setPadding(padding, 0, padding + 1, 0);
		weightLayout = findViewById(R.id.setWeight_rl);
		weightScroll = (MyHorizontalScrollView) findViewById(R.id.weight_hsv);
		// The initial scroll position is applied in a posted runnable, so it runs after the view
		// has been laid out.
		weightScroll.post(new WeightScrollInitRunnable(this));
		// 设置身高尺的上下padding
		view = findViewById(R.id.height_iv);
		// Top padding is 85 dp less 5 ruler units and bottom padding is 251 dp less 9 units, each
		// rounded to whole pixels.
		padding = DensityUtil.dpToPx(getApplicationContext(), 85)
				- (int) (5 * density + 0.5f);
		int bottomPadding = DensityUtil.dpToPx(this, 251)
				- (int) (9 * density + 0.5f);
		view.setPadding(0, padding, 0, bottomPadding);
		heightLayout = findViewById(R.id.setHeight_rl);
		heightScroll = (MyScrollView) findViewById(R.id.height_sv);
		heightScroll.post(new HeightScrollInitRunnable(this));
		settingNumberLayout = findViewById(R.id.setting_number_ll);
		valueText = (TextView) findViewById(R.id.setting_number_tv1);
		unitText = (TextView) findViewById(R.id.setting_number_tv2);
		// ------------------绑定
		// 性别----------------------------------------------------------------------
		genderLayout = findViewById(R.id.setGender_ll);
		girlBtn = findViewById(R.id.gender_girl_iv);
		girlBtn.setOnClickListener(this);
		boyBtn = findViewById(R.id.gender_boy_iv);
		boyBtn.setOnClickListener(this);
		inputLayout = findViewById(R.id.input_rl);
		nickNameEdit = (EditText) findViewById(R.id.nick_name_et);
		phoneEdit = (EditText) findViewById(R.id.phone_number_et);
		nickNameEdit.setFilters(new InputFilter[] { new ByteLengthInputFilter() });
		// ------------------弹出键盘时调整
		// 界面----------------------------------------------------------------------
		rootView = findViewById(R.id.root);
		// Layout changes of the root view are passed to KeyboardLayoutListener.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardLayoutListener(this));

		String imei = getIntent().getStringExtra("imei");
		userInfo = new TerminalBean();
		userInfo.imei = imei;
		// The defaults 140 and 40 match offsets of 840 px and 490 px at 14 px per unit: (200 -
		// 140) * 14 and (40 - 5) * 14.
		userInfo.height = 140;
		userInfo.weight = 40;
		// These positions are computed from AppConfig.screenWidth, which must already be set when
		// this activity is created.
		weightStartX = AppConfig.screenWidth / 2
				- DensityUtil.dpToPx(this, 56);
		kidStartY = DensityUtil.dpToPx(this, 70);
		heightStartX = AppConfig.screenWidth / 2 - DensityUtil.dpToPx(this, 110);
		heightStartY = DensityUtil.dpToPx(this, 180);
	}

}
