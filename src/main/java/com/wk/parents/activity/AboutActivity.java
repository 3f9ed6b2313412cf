/*
 * Shows the app's about screen: a version label built from the installed package's version name,
 * plus rows that open the welcome page, help centre, a page reached from the message row, the
 * agreement page or the phone dialer. initView inflates the layout and binds every control to this
 * activity as one click listener, and onClick routes each tap by view id. All in-app navigation
 * goes through ScreenManager, and the resume/pause overrides report the screen to the analytics
 * agent.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;

/**
 * @see 关于助学通界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Version label, filled once in initvContent with the app name followed by the package's
	 * version name.
	 */
	private TextView tv_down;

	private RelativeLayout relat_massage, relat_welcome, relat_phone, relat_wt;

	private TextView title_text_tv, title_left_btn, tv_xk_name;

	/**
	 * Reused by every click branch; each tap overwrites it with a fresh intent before starting it.
	 */
	Intent intent;

	private TextView phone;

	@Override
	public void initView() {
		setContentView(R.layout.activity_about);
		try {
			// The version lookup runs first in initvContent, so if it throws, the controls bound
			// after it keep no click listeners; the exception is only printed.
			initvContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化控件
	 * 
	 * @throws Exception
	 */
	private void initvContent() throws Exception {
		tv_down = (TextView) findViewById(R.id.tv_down);
		// Flag 0 asks for no extra package data; only versionName is read, so a version name of
		// "2.1" shows as "助学通2.1".
		PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
		String localVersion = packageInfo.versionName;
		tv_down.setText("助学通" + localVersion);
		tv_xk_name = (TextView) findViewById(R.id.tv_xk_name);
		tv_xk_name.setOnClickListener(this);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText(R.string.shool_massages);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		relat_massage = (RelativeLayout) findViewById(R.id.relat_massage);
		title_left_btn.setText(R.string.linkman_me);
		// Puts the back-arrow drawable on the left of the title button; the zeros leave the other
		// three sides empty.
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		relat_welcome = (RelativeLayout) findViewById(R.id.relat_welcome);
		relat_phone = (RelativeLayout) findViewById(R.id.relat_phone);
		phone = (TextView) findViewById(R.id.phone);
		relat_wt = (RelativeLayout) findViewById(R.id.relat_wt);
		relat_wt.setOnClickListener(this);
		relat_phone.setOnClickListener(this);
		relat_welcome.setOnClickListener(this);
		title_left_btn.setOnClickListener(this);
		relat_massage.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			// Tells ScreenManager before finishing, then overrides the exit animation so the
			// screen slides out to the right.
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.relat_welcome:// 查看欢迎页
			intent = new Intent(AboutActivity.this, LoadingActivity.class);
			// The same "about" key and value are also put on the agreement-page intent in the
			// tv_xk_name branch.
			intent.putExtra("about", "about");
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		case R.id.relat_wt: // 帮助中心
			intent = new Intent(AboutActivity.this, HlpeActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		case R.id.relat_phone: // 拨号失败时改用直接呼叫
			// ACTION_DIAL only opens the dialer with the number filled in; if starting it throws,
			// the catch retries with ACTION_CALL, which places the call directly and needs the
			// call-phone permission.
			try {
				Uri uri = Uri.parse("tel:400-555-0100");
				intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			} catch (Exception e) {
				Uri uri = Uri.parse("tel:400-555-0100");
				intent = new Intent(Intent.ACTION_CALL, uri);
				startActivity(intent);
			}
			break;
		case R.id.relat_massage:
			intent = new Intent(AboutActivity.this, NewTeamActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		case R.id.tv_xk_name:
			intent = new Intent(AboutActivity.this, AgreementActivity.class);
			intent.putExtra("about", "about");
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the analytics agent can record when this
		// screen is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
