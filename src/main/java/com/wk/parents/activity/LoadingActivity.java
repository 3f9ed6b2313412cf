/*
 * First-run entry screen with an agreement checkbox. When an "about" extra is passed, the same
 * screen is shown read-only and its button just goes back. In first-run mode the main button opens
 * LoginActivity and finishes this screen only while check is null or empty. Tapping the checkbox
 * alternates check between "1" and "", and the agreement text opens AgreementActivity.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;

public class LoadingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Any non-empty "about" extra switches the screen to the read-only mode.
	 */
	String about;
	private Button btn_lading;
	private ImageView iv_check;
	/**
	 * Counts checkbox taps by parity: while false, the next tap sets check to "1".
	 */
	private boolean flag = false;
	private LinearLayout linear_cheack;
	private TextView tv_xy;
	/**
	 * Null at start, so the main button goes on to login before the checkbox is ever tapped.
	 */
	String check=null;

	@Override
	public void initView() {
		isScrollerFinish = true;
		setContentView(R.layout.activity_lading);
		initContent();
	}

	private void initContent() {
		tv_xy = (TextView) findViewById(R.id.tv_xiyi);
		tv_xy.setOnClickListener(this);
		about = getIntent().getStringExtra("about");
		linear_cheack = (LinearLayout) findViewById(R.id.linear_cheack);
		iv_check = (ImageView) findViewById(R.id.iv_check);
		btn_lading = (Button) findViewById(R.id.btn_lading);
		btn_lading.setOnClickListener(this);
		iv_check.setOnClickListener(this);
		if (TextUtils.isEmpty(about)){
			linear_cheack.setVisibility(View.VISIBLE);
		}else{
			btn_lading.setText("返回");
			// INVISIBLE hides the checkbox row but keeps its space in the layout, unlike GONE.
			linear_cheack.setVisibility(View.INVISIBLE);
		}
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
		case R.id.iv_check:
			if (!flag) {
				flag = true;
				check="1";
				iv_check.setImageResource(R.drawable.default_check);
			} else {
				flag = false;
				check="";
				iv_check.setImageResource(R.drawable.default_selected);
			}
			break;
		case R.id.tv_xiyi:
			Intent intent = new Intent(this, AgreementActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;

		case R.id.btn_lading:
			if (TextUtils.isEmpty(about)){
				// a non-empty check means the agreement box has been unticked
				if(TextUtils.isEmpty(check)){
					Intent intent1 = new Intent(LoadingActivity.this,
							LoginActivity.class);
					ScreenManager.getScreenManager()
							.StartPage(this, intent1, false);
					LoadingActivity.this.finish();
				}else{
					// Reached when check is "1"; the user stays on this screen with a prompt to
					// agree to the terms first.
					initMessage("请查看助学通相关协议，并同意后才能体验!", this);
				}
			}else{
                // In read-only mode the button goes back through ScreenManager and slides this
                // page out to the right.
                ScreenManager.getScreenManager().goBlackPage();
				LoadingActivity.this.finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
			
			break;
		default:
			break;
		}
	}
}
