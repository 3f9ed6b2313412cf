/*
 * Help page laid out as six tappable header rows, each of which shows or hides its own content
 * section below it. The onClick switch maps each header to its section. All six headers share one
 * boolean, state, which decides whether a tap shows or hides, instead of each section's own
 * visibility. The back button leaves the page with a slide-out animation.
 */
package com.wk.parents.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;

public class HlpeActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_left_btn;

	private TextView title_text_tv;

	private RelativeLayout relat_sms;

	private RelativeLayout relativ_cz;

	private RelativeLayout rel_qx;

	private RelativeLayout relati_fs;

	private LinearLayout linrar_cz;

	private LinearLayout linrar_fs;

	private LinearLayout linrar_qx;

	private LinearLayout linrar_text;

	private RelativeLayout relat_time;

	private RelativeLayout linear_about;

	private LinearLayout linear_time;

	private LinearLayout linear_context;

	/**
	 * One flag shared by all six sections; it starts false, so the first tap on any header shows
	 * that header's section.
	 */
	private boolean state = false;

	@Override
	public void initView() {
		setContentView(R.layout.activity_hlpe);
		initContent();
	}

	private void initContent() {
		linrar_cz = (LinearLayout) findViewById(R.id.linrar_cz);
		linrar_fs = (LinearLayout) findViewById(R.id.linrar_fs);
		linrar_qx = (LinearLayout) findViewById(R.id.linrar_qx);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		// Title text and back-button label come from string resources; the back arrow is drawn to
		// the left of the label.
		title_text_tv.setText(R.string.zxts_sh);
		title_left_btn.setText(R.string.shool_massages);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		relativ_cz = (RelativeLayout) findViewById(R.id.relativ_cz);
		relati_fs = (RelativeLayout) findViewById(R.id.relati_fs);
		rel_qx = (RelativeLayout) findViewById(R.id.rel_qx);
		relativ_cz.setOnClickListener(this);
		relati_fs.setOnClickListener(this);
		rel_qx.setOnClickListener(this);
		linrar_text = (LinearLayout) findViewById(R.id.linrar_text);
		relat_sms = (RelativeLayout) findViewById(R.id.relat_sms);
		linear_time = (LinearLayout) findViewById(R.id.linear_time);
		relat_time = (RelativeLayout) findViewById(R.id.relat_time);
		linear_about = (RelativeLayout) findViewById(R.id.linear_about);
		linear_context = (LinearLayout) findViewById(R.id.linear_context);
		relat_time.setOnClickListener(this);
		relat_sms.setOnClickListener(this);
		linear_about.setOnClickListener(this);
		// The time, SMS text and about sections are collapsed before the first tap.
		linear_time.setVisibility(View.GONE);
		linrar_text.setVisibility(View.GONE);
		linear_context.setVisibility(View.GONE);
		title_left_btn.setOnClickListener(this);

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
                // Goes back through ScreenManager, finishes, and plays only an exit animation that
                // slides this page out to the right.
                ScreenManager.getScreenManager().goBlackPage();
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.relat_sms:
			// The shared flag decides the action. After the SMS section is opened (state true), a
			// tap on the time header hides the time section and sets state back to false.
			if (!state) {
				state = true;
				linrar_text.setVisibility(View.VISIBLE);
			} else {
				state = false;
				linrar_text.setVisibility(View.GONE);
			}
			break;

		case R.id.relat_time:
			if (!state) {
				state = true;
				linear_time.setVisibility(View.VISIBLE);
			} else {
				state = false;
				linear_time.setVisibility(View.GONE);
			}
			break;
		case R.id.relativ_cz:
			if (!state) {
				state = true;
				linrar_cz.setVisibility(View.VISIBLE);
			} else {
				state = false;
				linrar_cz.setVisibility(View.GONE);
			}
			break;
		case R.id.relati_fs:
			if (!state) {
				state = true;
				linrar_fs.setVisibility(View.VISIBLE);
			} else {
				state = false;
				linrar_fs.setVisibility(View.GONE);
			}
			break;
		case R.id.rel_qx:
			if (!state) {
				state = true;
				linrar_qx.setVisibility(View.VISIBLE);
			} else {
				state = false;
				linrar_qx.setVisibility(View.GONE);
			}
			break;
		case R.id.linear_about:
			if (!state) {
				state = true;
				linear_context.setVisibility(View.VISIBLE);
			} else {
				state = false;
				linear_context.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}

}
