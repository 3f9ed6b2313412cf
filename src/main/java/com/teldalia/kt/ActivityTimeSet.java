/*
 * Edits a tracker's work mode and sends it to the device. The screen loads the stored
 * TrackerWorkMode for the IMEI passed in the intent, then shows its mode radio, follow interval,
 * sleep window and sleep switch. Saving either sends a full work-mode package or, if a raw
 * interval was typed, a single interval SMS command. Broadcasts report the outcome as toasts, and
 * an update broadcast reloads the values from the database.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.teldalia.kt.beens.TrackerWorkMode;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.longsocket.LongSocketCmd;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.ui.SlipButton;
import com.teldalia.kt.ui.TimeSeekBar;
import com.teldalia.kt.ui.TimeSeekBar.Ichange;
import com.teldalia.kt.utils.Utils;

import org.apache.commons.lang3.StringUtils;

public class ActivityTimeSet extends BaseActivity {

	private RelativeLayout lineRadio1;
	private RelativeLayout lineRadio2;
	private RelativeLayout lineRadio3;
	private ImageView radioBtn1;
	private ImageView radioBtn2;
	private ImageView radioBtn3;
	private Button btnStartTime;
	private Button btnEndTime;
	private LinearLayout lineBack;
	private SlipButton slipBar;
	private TrackerWorkMode mode;
	/**
	 * Follow interval in minutes; the database and the outgoing package store it in seconds.
	 */
	private int currentDbValue;
	/**
	 * Starts at -1, so the first setBackgroundResource call always repaints the radio icons.
	 */
	private int currentMode = -1;
	private TimeSeekBar bar;
	private String imei;
	private TextView tvShowMin;
	/**
	 * Follow-interval choices in minutes, indexed by the seek bar position 0 to 4.
	 */
	private int[] arr = { 3, 5, 10, 20, 30 };
	private EditText etTime;

	OnClickListener lineOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.line_updata_location_1) {
				setBackgroundResource(0);
			} else if (v.getId() == R.id.line_updata_location_2) {
				setBackgroundResource(1);
			} else if (v.getId() == R.id.line_updata_location_3) {
				setBackgroundResource(2);
			} else if (v.getId() == R.id.dul_time_start) {
				setTime(v);
			} else if (v.getId() == R.id.dul_time_end) {
				setTime(v);
			} else if (v.getId() == R.id.btn_set_sheng_act_save) {
				onClickSure();
			}
		}
	};

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("ktwangK".equals("Mongolia")) {
			setContentView(R.layout.dialog_updata_location_mongolia);
		} else {
			setContentView(R.layout.dialog_updata_location);
		}
		if ("ktwangK".equals("cta")){
			findViewById(R.id.location_mode_select).setVisibility(View.GONE);
		}
		imei = getIntent().getStringExtra("imei");
		initWidgets();
		initValues();
		initFilters();

	}

	private void initWidgets() {
		if (Utils.getLanguageLocale(this) == 2)
			((TextView) findViewById(R.id.title)).setTextSize(17);
		lineBack = (LinearLayout) findViewById(R.id.line_follow_time_setting);
		lineBack.setOnClickListener(onClickListener);
		tvShowMin = (TextView) findViewById(R.id.tv_dialog_show_min);
		bar = (TimeSeekBar) findViewById(R.id.bar);
		bar.setIchange(new Ichange() {
			@Override
			public void change(int press) {
				// press indexes arr directly; for example, position 3 shows 20 minutes.
				tvShowMin.setText(String.format(
						getString(R.string.follow_time_text), arr[press]));
			}
		});
		findViewById(R.id.btn_set_sheng_act_save).setOnClickListener(
				lineOnClickListener);
		lineRadio1 = (RelativeLayout) findViewById(R.id.line_updata_location_1);
		lineRadio2 = (RelativeLayout) findViewById(R.id.line_updata_location_2);
		lineRadio3 = (RelativeLayout) findViewById(R.id.line_updata_location_3);
		radioBtn1 = (ImageView) findViewById(R.id.radiobtn_set_hit_1);
		radioBtn2 = (ImageView) findViewById(R.id.radiobtn_set_hit_2);
		radioBtn3 = (ImageView) findViewById(R.id.radiobtn_set_hit_3);
		radioBtn1.setBackgroundResource(R.drawable.radio_btn_red);
		radioBtn2.setBackgroundResource(R.drawable.radio_btn_green);
		radioBtn3.setBackgroundResource(R.drawable.radio_btn_green);
		lineRadio1.setOnClickListener(lineOnClickListener);
		lineRadio2.setOnClickListener(lineOnClickListener);
		lineRadio3.setOnClickListener(lineOnClickListener);
		btnStartTime = (Button) findViewById(R.id.dul_time_start);
		btnEndTime = (Button) findViewById(R.id.dul_time_end);
		btnStartTime.setOnClickListener(lineOnClickListener);
		btnEndTime.setOnClickListener(lineOnClickListener);
		slipBar = (SlipButton) findViewById(R.id.dul_sleep_enble);
		etTime = (EditText) findViewById(R.id.et_dialog_updata_location_time);
	}

	private void initValues() {
		mode = LoveAroundDataBase.getInstance(this).queryWorkModeInfo(imei);

		// A stored interval of 600 seconds becomes 10 minutes, which getDefaultlevel maps to
		// position 2.
		currentDbValue = mode.getInterval() / 60;
		final int position = getDefaultlevel(currentDbValue);
		bar.setPosition(position);
		// initWebit is posted to run later on the UI thread instead of inside onCreate, while
		// setPosition applies right away.
		bar.post(new Runnable() {
			@Override
			public void run() {
				bar.initWebit(position);
			}
		});

		setBackgroundResource(mode.getMode());

		// The start and end times are passed as one concatenated string.
		Utils.setDefaultValue(btnStartTime, btnEndTime,
				mode.getStartTime() + mode.getEndTime());

		slipBar.setChecked(mode.getSleepEnable() == 1 ? true : false);

	}

	private void initFilters() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.utils.setWorkModeSuccess");
		filter.addAction("com.example.utils.setWorkModeNotLine");
		filter.addAction("com.example.utils.setWorkModeSetErr");
		filter.addAction("com.example.utils.setWorkModeOverTime");
		filter.addAction("com.example.utils.setWorkModeUpdate");
		registerReceiver(receiver, filter);
	}

	/**
	 * This field initializer runs before onCreate, so the receiver is non-null when initFilters
	 * registers it.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		@SuppressLint("HandlerLeak")
		public void onReceive(final Context con, Intent intent) {
			if ("com.example.utils.setWorkModeSuccess".equals(intent
					.getAction())) {
				Toast.makeText(con, getString(R.string.cmd_respone_success),
						Toast.LENGTH_LONG).show();
			} else if ("com.example.utils.setWorkModeNotLine".equals(intent
					.getAction())) {
				String imei = intent.getStringExtra("imei");
				Toast.makeText(con,
						String.format(getString(R.string.cmd_not_line_respone),
								imei), Toast.LENGTH_LONG).show();
			} else if ("com.example.utils.setWorkModeSetErr".equals(intent
					.getAction())) {
				String message = intent.getStringExtra("message");
				Toast.makeText(con,
						String.format(getString(R.string.set_err), message),
						Toast.LENGTH_LONG).show();
			} else if ("com.example.utils.setWorkModeUpdate".equals(intent
					.getAction())) {
				Toast.makeText(con,
						getString(R.string.power_saving_mode_update),
						Toast.LENGTH_LONG).show();
				// Reloads the stored values. The radio only repaints if the mode actually changed,
				// because of the currentMode guard.
				initValues();
			} else if ("com.example.utils.setWorkModeOverTime"
					.equals(intent.getAction())) {
				Toast.makeText(con, getString(R.string.set_over_time),
						Toast.LENGTH_LONG).show();
			}
		}
	};

	private void setTime(View v) {
		int hourDefaule = 0;
		int minDefaule = 0;
		final Button btn = (Button) v;
		// Example: a label of "07:30" becomes "0730", giving hour 7 and minute 30. Any text that
		// is not four characters after removing colons opens the picker at 00:00.
		String time = btn.getText().toString().trim().replace(":", "");
		if (!"".equals(time) && time.length() == 4) {
			hourDefaule = Integer.parseInt(time.substring(0, 2));
			minDefaule = Integer.parseInt(time.substring(2, 4));
		}
		TimePickerDialog timedialog = new TimePickerDialog(this,
				new OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						btn.setText(Utils.getFormartTime(hourOfDay, minute));
					}
				}, hourDefaule, minDefaule, true);
		timedialog.show();
	}

	private void setBackgroundResource(int type) {
		// Records the selected mode, which onClickSure later sends. Types outside 0 to 2 are
		// recorded but leave the icons unchanged.
		if (currentMode != type) {
			currentMode = type;
			if (type == 0) {
				radioBtn1.setBackgroundResource(R.drawable.radio_btn_red);
				radioBtn2.setBackgroundResource(R.drawable.radio_btn_green);
				radioBtn3.setBackgroundResource(R.drawable.radio_btn_green);
			} else if (type == 1) {
				radioBtn1.setBackgroundResource(R.drawable.radio_btn_green);
				radioBtn2.setBackgroundResource(R.drawable.radio_btn_red);
				radioBtn3.setBackgroundResource(R.drawable.radio_btn_green);
			} else if (type == 2) {
				radioBtn1.setBackgroundResource(R.drawable.radio_btn_green);
				radioBtn2.setBackgroundResource(R.drawable.radio_btn_green);
				radioBtn3.setBackgroundResource(R.drawable.radio_btn_red);
			}
		}
	}

	private void onClickSure() {
		// A sleep window with equal start and end times is rejected while the switch is clickable.
		if (slipBar.isClickable()
				&& btnStartTime.getText().toString().replace(":", "")
						.equals(btnEndTime.getText().toString().replace(":", ""))) {
			Toast.makeText(this, getString(R.string.text_set_time_err),
					Toast.LENGTH_SHORT).show();
		} else {
			// The bar position selects minutes from arr, and the package stores seconds; position
			// 1 gives 5 minutes, sent as 300.
			currentDbValue = arr[bar.getValue()];
			TrackerWorkMode mode = new TrackerWorkMode(imei, currentMode,
					currentDbValue * 60, btnStartTime.getText().toString()
							.replace(":", ""), btnEndTime.getText().toString()
							.replace(":", ""), slipBar.isChecked() == false ? 0
							: 1);

			// A typed interval takes precedence. Only the interval SMS command is queued, and the
			// work mode built above goes unused. A parse failure only shows a short error toast.
			if (StringUtils.isNotBlank(etTime.getText().toString())) {
				try {
					String time = etTime.getText().toString();
					int tiem = Integer.parseInt(time);
					if (tiem < Integer.MAX_VALUE) {
						ShakeAndVibrate.addSmsSendPackage(
								LongSocketCmd.CMD_WZGZ_JG, imei,
								"kt*wzgz*jg*" + getFormatValue(tiem) + "*"
										+ imei + "*");
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "err。。。",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				ShakeAndVibrate.addSetWorkModePackage(mode);
			}

			Toast.makeText(this, getString(R.string.setting_message),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering an unregistered receiver throws, so the exception is caught and logged.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps minutes to a bar position by upper bounds: up to 3 gives 0, 4 to 5 gives 1, 6 to 10
	 * gives 2, 11 to 20 gives 3, and above 20 gives 4. For example, 25 and 100 both give 4.
	 */
	private int getDefaultlevel(int value) {
		int level = 0;
		if (value > arr[0]) {
			for (int i = 0; i < arr.length - 2; i++) {
				if (value > arr[i] && value <= arr[i + 1]) {
					return i + 1;
				}
			}
			if (value > arr[arr.length - 2]) {
				level = arr.length - 1;
			}
		}
		return level;
	}

	/**
	 * Pads single digits and caps 30 at 29: 5 becomes "05", 30 becomes "29", and 45 stays "45".
	 */
	private String getFormatValue(int value) {
		String strV = null;
		if (value < 10) {
			strV = "0" + value;
		} else if (value == 30) {
			strV = "29";
		} else {
			strV = value + "";
		}
		return strV;
	}

}
