/*
 * Shows a loading dialog that cannot be cancelled, with an image spun by the round_loading
 * animation and an optional message. createDialog must run before setMessage or setTextSize,
 * because it sets the layout whose text view those methods find by id.
 */
package com.teldalia.kt.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalia.kt.R;
import com.teldalia.kt.utils.Utils;

public class WebPageLoadProgressDialog extends Dialog {
	private ImageView imageView;
	private Context context;

	public WebPageLoadProgressDialog(Context context) {
		this(context, R.style.CustomProgressDialog);
	}

	public WebPageLoadProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public WebPageLoadProgressDialog createDialog(int drawable) {
		setContentView(R.layout.webpageloadprogressdialog);
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		Utils.setParams(lay, context, 0.30d, 0.80d);
		imageView = (ImageView) findViewById(R.id.loadingImageView);
		if(imageView!=null) imageView.clearAnimation();
		imageView.setBackgroundResource(drawable);
		Animation anim1 = AnimationUtils.loadAnimation(context,
				R.anim.round_loading);
		// Keeps the animation's final transform on the image after it ends.
		anim1.setFillAfter(true);
		imageView.startAnimation(anim1);
		// Back still closes the dialog through onKeyDown, even though it is not cancelable.
		setCancelable(false);
		return this;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public WebPageLoadProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setText(strMessage);

		return this;
	}

	public void setTextSize(float textSize) {
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setTextSize(textSize);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
		}
		return true;
	}
}
