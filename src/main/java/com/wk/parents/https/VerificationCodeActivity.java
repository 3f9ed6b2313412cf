package com.wk.parents.https;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.miretor.android.smartcampus.cn.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.model.CommonalityModel;

/**
 * 带短信验证码按钮的界面（注册、找回密码）：布局中的 btn_getcode 点击后交给 OnCodeBtnClickListener，
 * getVerificationCode 向服务器申请验证码，成功后按钮倒计时60秒
 */
public class VerificationCodeActivity extends BaseActivity {
	/** 获取验证码请求的标识 */
	private static final int CODE_QRY = 20017;
	private TextView btn_getcode;
	private OnCodeBtnClickListener onCodeBtnClickListener;
	private CountDownTimer countDownTimer;

	public interface OnCodeBtnClickListener {
		void onCodeBtnClick();
	}

	public void setOnCodeBtnClickListener(OnCodeBtnClickListener listener) {
		onCodeBtnClickListener = listener;
		btn_getcode = (TextView) findViewById(R.id.btn_getcode);
		btn_getcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCodeBtnClickListener != null) {
					onCodeBtnClickListener.onCodeBtnClick();
				}
			}
		});
	}

	/** 向服务器申请发送验证码到 mobile */
	public void getVerificationCode(String mobile) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		new Controller(this, new Qry() {
			@Override
			public void doQuery() {
			}

			@Override
			public void showSuggestMsg() {
				showProgressBar();
			}

			@Override
			public void showResult(int what, Object result) {
				if ("0".equals(((CommonalityModel) result).getStatus())) {
					initToast("验证码已发送");
					startCountDown();
				} else {
					initToast("获取验证码失败,请稍后再试");
				}
			}

			@Override
			public void isSucceed(int what, boolean isSucceed) {
			}
		}, true, true).onPost(new HttpQry(CODE_QRY, Path.getVerifyCode, params));
	}

	private void startCountDown() {
		btn_getcode.setEnabled(false);
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				btn_getcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				btn_getcode.setEnabled(true);
				btn_getcode.setText(R.string.get_code);
			}
		};
		countDownTimer.start();
	}

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
