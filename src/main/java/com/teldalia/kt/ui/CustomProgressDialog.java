/*
 * A non-cancelable loading dialog that spins a caller-chosen drawable and can show a message under
 * it. createDialog must run first, because setMessage and setTextSize look up the message view
 * inside the layout it sets. Back dismisses the dialog, and every key is consumed.
 */
package com.teldalia.kt.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalia.kt.R;
import com.teldalia.kt.utils.Utils;

public class CustomProgressDialog extends Dialog {
	public CustomProgressDialog(Context context) {
		this(context, R.style.CustomProgressDialog);
	}
	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	private ImageView imageView;
	private Context context;
	public CustomProgressDialog createDialog(int drawable) {
		if("ktwangK".equals("Mongolia")) {
			setContentView(R.layout.customprogressdialog_mongolia);
		}else {
			setContentView(R.layout.customprogressdialog);
		}
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		Utils.setParams(lay, context, 0.3,0.8);

		imageView = (ImageView) findViewById(R.id.loadingImageView);
		if(imageView != null){
			imageView.clearAnimation();
		}
		if(imageView==null)
			Log.d("zdk","null");
		else 
			Log.d("zdk","is not null");
		// The drawable goes on as the background, and then round_loading runs with fillAfter, so
		// the image keeps the animation's final transform.
		imageView.setBackgroundResource(drawable);

		Animation anim1 = AnimationUtils.loadAnimation(context, R.anim.round_loading);
		anim1.setFillAfter(true);
		imageView.startAnimation(anim1);// 开始动画
		setCancelable(false);
		return this;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Returns this for chaining, while setTextSize returns nothing.
	 */
	public CustomProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setText(strMessage);
		return this;
	}
	public void setTextSize(float size){
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setTextSize(size);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
		}
		return true;
	}
}
