/*
 * A dialog built around a TimeSeekBar. Moving the bar rewrites the label using the
 * follow_time_text format, and the confirm button shows a toast of the minute value in arr at the
 * bar's position. createDialog must run before show, since it inflates the layout and finds the
 * views.
 */
package com.teldalia.kt.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalia.kt.R;
import com.teldalia.kt.utils.Utils;

public class LocationSetTime extends Dialog {
	private Context context;
	/**
	 * Minute choices indexed by bar.getValue(), so that value must stay between 0 and 4.
	 */
	private int[] arr = { 3, 5, 10, 20, 30 };

	public LocationSetTime(Context context) {
		super(context, R.style.CustomProgressDialog);
		this.context = context;
	}

	TextView tvShowMin;
	TimeSeekBar bar;
	Button btnSure;

	public LocationSetTime createDialog(final OnBttonClick onBttonClick) {
		this.setContentView(R.layout.dialog_updata_location);
		if ("ktwangK".equals("cta")) {
			findViewById(R.id.location_mode_select).setVisibility(View.GONE);
		}
		WindowManager.LayoutParams lay = this.getWindow().getAttributes();
		
		Utils.setParams(lay, context, 0.9);

		tvShowMin = (TextView) findViewById(R.id.tv_dialog_show_min);

		bar = (TimeSeekBar) findViewById(R.id.bar);
		bar.setPosition(0);
		// initWebit is posted so it runs on a later pass of the UI thread, after the current setup
		// code has finished.
		bar.post(new Runnable() {

			@Override
			public void run() {
				bar.initWebit(0);
			}
		});
		bar.setIchange(new TimeSeekBar.Ichange() {
			@Override
			public void change(int press) {
				tvShowMin.setText(String.format(context.getResources().getString(R.string.follow_time_text), press));
			}
		});

		btnSure = (Button) findViewById(R.id.btn_dialog_sure);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: a bar value of 2 shows "10".
				Toast.makeText(context, String.valueOf(arr[bar.getValue()]), Toast.LENGTH_LONG).show();
			}
		});
		return this;
	}

	public void dismiss() {
		super.dismiss();
	}

	public interface OnBttonClick {
		public void clickOK(int arr);
	}

	/**
	 * Back closes the dialog, and every key is reported as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
		}
		return true;
	}
}
