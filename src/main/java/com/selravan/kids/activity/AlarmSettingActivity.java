/*
 * Lets the user pick a time and a set of weekdays for one terminal's alarm, then sends it to the
 * server as an update or as a new alarm. onCreate reads the alarm from the launching Intent, sets
 * both wheels from its "HH:MM" time and ticks the day boxes from its week bitmask. Each tick runs
 * onCheckedChanged, which keeps one bit field per day. On save, onClick ORs those fields into
 * weekMask, formats the wheel positions as timeText, builds the JSON with the matching builder and
 * hands it to TerminalQueryTask with the matching handler.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.WeekUtil;
import com.selravan.kids.extra.chooseterminalgallery.TerminalIconLoader;
import com.selravan.kids.extra.datepicker.NumericWheelAdapter;
import com.selravan.kids.extra.datepicker.WheelView;
import com.selravan.kids.util.TerminalQueryTask;
import com.selravan.kids.view.WaitDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置闹钟activity
 */
public class AlarmSettingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	Context context;
	WaitDialog waitDialog;

	/**
	 * Set from the launching Intent: 1 edits an existing alarm and 2 adds one; onClick sends
	 * nothing for any other value.
	 */
	int alarmType;

	WheelView hourWheel;
	WheelView minuteWheel;

	CheckBox allWeekCheck;
	CheckBox mondayCheck;
	CheckBox tuesdayCheck;
	CheckBox wednesdayCheck;
	CheckBox thursdayCheck;
	CheckBox fridayCheck;
	CheckBox saturdayCheck;
	CheckBox sundayCheck;

	/**
	 * Raw "HH:MM" from the Intent, split in onCreate to position the wheels.
	 */
	String time;// 时:分
	String timeText = "07:00";// 提交给服务器的格式
	String terminalId;
	/**
	 * Day bitmask from the Intent, with bit 0 for Sunday up to bit 6 for Saturday, so 127 means
	 * every day.
	 */
	int week;

	boolean destroyed;

	boolean firstLoad = true;

	String alarmJson;

	int isOpen;
	int ringId;

	/**
	 * Per-day flags decoded from week, index 0 Sunday through index 6 Saturday, each holding "1"
	 * or "0".
	 */
	String[] weekBits = { "0", "0", "0", "0", "0", "0", "0" };

	/**
	 * Each day field holds either 0 or its own power of two and is set only in onCheckedChanged,
	 * so ORing the seven fields gives the mask with no overlapping bits.
	 */
	int sundayBit;   // 0 0000 0001
	int mondayBit;   // 0 0000 0010
	int tuesdayBit;  // 0 0000 0100
	int wednesdayBit;// 0 0000 1000
	int thursdayBit; // 0 0001 0000
	int fridayBit;   // 0 0010 0000
	int saturdayBit; // 0 0100 0000

	String alarmId;// 闹钟id

	/**
	 * OR of the seven day fields, computed at save time and sent as the request's week value.
	 */
	int weekMask;// 星期掩码

	int hour;
	int initialValue = 0;

	int minute;

	/** 提交设置闹钟的json
	 * @return 闹钟的json
	 */
	private String buildSaveAlarmRequest() {
		// Returns null if building the JSON throws, and onClick passes that result straight to the
		// task. A new alarm always sends ring id 1 and open flag 1, while the update request sends
		// the isOpen read from the Intent.
		String request = null;

		try {
			JSONObject obj = new JSONObject();
			obj.put("userkey", AppConfig.userKey);
			obj.put("userid", AppConfig.userId);
			obj.put("week", weekMask);
			obj.put("terminalid", terminalId);
			obj.put("ringid", 1);
			obj.put("isopen", 1);
			obj.put("time", timeText);
			obj.put("cmd", "savealarm");
			request = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return request;
	}

	/**修改指定闹钟的时间和星期json
	 * @return 更新指定闹钟的json
	 */
	private String buildUpdateAlarmRequest() {
		String request = null;

		try {
			JSONObject obj = new JSONObject();
			obj.put("userkey", AppConfig.userKey);
			obj.put("userid", AppConfig.userId);
			// Identifies the alarm being changed and comes from the Intent's "alarmid" extra.
			obj.put("alarmid", alarmId);
			obj.put("terminalid", terminalId);
			obj.put("ringid", 1);
			obj.put("isopen", isOpen);
			obj.put("time", timeText);
			obj.put("week", weekMask);

			obj.put("cmd", "updatealarm");
			request = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * Handler given to the TerminalQueryTask that onClick starts for an update request.
	 */
	Handler updateHandler = new AlarmSettingHandler(this);

	/**
	 * Handler given to the TerminalQueryTask that onClick starts for a new alarm.
	 */
	Handler saveHandler = new AlarmAddHandler(this);

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking a day box sets its bit field and highlights its label, and unchecking clears
		// both. The all-week box only passes its state on to the seven day boxes, whose own
		// callbacks then set or clear the bits.
		switch (buttonView.getId()) {
		case R.id.checkbox_allweek:// 全周
			if (isChecked) {
				mondayCheck.setChecked(true);
				tuesdayCheck.setChecked(true);
				wednesdayCheck.setChecked(true);
				thursdayCheck.setChecked(true);
				fridayCheck.setChecked(true);
				saturdayCheck.setChecked(true);
				sundayCheck.setChecked(true);

				allWeekCheck.setTextColor(getResources().getColor(R.color.selravan_app_blue));
			} else {
				mondayCheck.setChecked(false);
				tuesdayCheck.setChecked(false);
				wednesdayCheck.setChecked(false);
				thursdayCheck.setChecked(false);
				fridayCheck.setChecked(false);
				saturdayCheck.setChecked(false);
				sundayCheck.setChecked(false);

				allWeekCheck.setTextColor(getResources().getColor(R.color.selravan_text2));
			}

			break;
		case R.id.checkbox_monday:// 周一
			if (isChecked) {
				mondayCheck.setTextColor(getResources().getColor(R.color.selravan_app_blue));
				mondayBit = 2;
			} else {
				mondayCheck.setTextColor(getResources().getColor(R.color.selravan_text2));
				mondayBit = 0;
			}
			break;
		case R.id.checkbox_tuesday:// 周二
			if (isChecked) {
				tuesdayCheck.setTextColor(getResources().getColor(R.color.selravan_app_blue));
				tuesdayBit = 4;
			} else {
				tuesdayCheck.setTextColor(getResources().getColor(R.color.selravan_text2));
				tuesdayBit = 0;
			}
			break;
		case R.id.checkbox_wednesday:// 周三
			if (isChecked) {
				wednesdayCheck.setTextColor(getResources().getColor(R.color.selravan_app_blue));
				wednesdayBit = 8;
			} else {
				wednesdayCheck.setTextColor(getResources().getColor(R.color.selravan_text2));
				wednesdayBit = 0;
			}
			break;
		case R.id.checkbox_thursday:// 周四
			if (isChecked) {
				thursdayCheck.setTextColor(getResources().getColor(R.color.selravan_app_blue));
				thursdayBit = 16;
			} else {
				thursdayCheck.setTextColor(getResources().getColor(R.color.selravan_text2));
				thursdayBit = 0;
			}
			break;
		case R.id.checkbox_firday:// 周五
			if (isChecked) {
				fridayCheck.setTextColor(getResources().getColor(R.color.selravan_app_blue));
				fridayBit = 32;
			} else {
				fridayCheck.setTextColor(getResources().getColor(R.color.selravan_text2));
				fridayBit = 0;
			}
			break;
		case R.id.checkbox_saturday:// 周六
			if (isChecked) {
				saturdayCheck.setTextColor(getResources().getColor(R.color.selravan_app_blue));
				saturdayBit = 64;
			} else {
				saturdayCheck.setTextColor(getResources().getColor(R.color.selravan_text2));
				saturdayBit = 0;
			}
			break;
		case R.id.checkbox_sunday:// 周日
			if (isChecked) {
				sundayCheck.setTextColor(getResources().getColor(R.color.selravan_app_blue));
				// Sunday is the lowest bit, value 1, which matches weekBits[0] in onCreate.
				sundayBit = 1;
			} else {
				sundayCheck.setTextColor(getResources().getColor(R.color.selravan_text2));
				sundayBit = 0;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.save_btn:
			// Example: Monday and Friday ticked gives 2 | 32 = 34. Nothing ticked gives 0, which
			// each alarm type below handles.
			weekMask = thursdayBit | mondayBit | tuesdayBit | wednesdayBit | fridayBit | saturdayBit
					| sundayBit;

			hour = hourWheel.getCurrentItem();
			minute = minuteWheel.getCurrentItem();

			// Zero-pads both parts, so hour 7 and minute 5 become "07:05". The wheel positions
			// equal the values because both adapters start at 0.
			timeText = (hour < 10 ? "0" + hour : hour + "");
			timeText += ":" + (minute < 10 ? "0" + minute : minute + "");

			if (alarmType == 1) {// 修改闹钟
				// 如果没选择星期，默认为当天
				if (weekMask == 0) {
					// An edit with no day ticked falls back to WeekUtil.getTodayBit().
					weekMask = WeekUtil.getTodayBit();
				}
				String request = buildUpdateAlarmRequest();
				new TerminalQueryTask(waitDialog, updateHandler, "resultcode", context)
						.execute(request);
			} else if (alarmType == 2) {// 新增闹钟
				if (weekMask == 0) {
					// A new alarm with no day ticked falls back to the week value from the Intent,
					// which may itself be 0.
					weekMask = week;
				}

				alarmJson = buildSaveAlarmRequest();

				new TerminalQueryTask(waitDialog, saveHandler, "resultcode", context)
						.execute(alarmJson);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_alarmsetting);

		waitDialog = new WaitDialog(this, R.style.selravan_wait_dialog);

		Intent intent = getIntent();

		alarmType = intent.getIntExtra("alarmType", 0);
		terminalId = intent.getStringExtra("terminalid");
		time = intent.getStringExtra("time");
		week = intent.getIntExtra("week", 0);
		isOpen = intent.getIntExtra("isopen", 0);
		ringId = intent.getIntExtra("ringid", 1);
		alarmId = intent.getStringExtra("alarmid");

		findViewById(R.id.save_btn).setOnClickListener(this);
		context = this;

		TextView titleTV = (TextView) findViewById(R.id.title_bar_title_tv);
		titleTV.setText("设置闹钟");

		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);

		ImageView titleIV = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		titleIV.setVisibility(View.VISIBLE);
		// Reads the terminal's gender from AppConfig.terminalInfos, so an entry for terminalId is
		// expected there.
		titleIV.setImageBitmap(TerminalIconLoader.loadTerminalIcon(this,
				TerminalUtils.getUserTerminalId(terminalId), AppConfig.terminalInfos
						.get(terminalId).gender));

		TextView titleNameTV = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		titleNameTV.setVisibility(View.VISIBLE);
		titleNameTV.setText(TerminalUtils.getName(terminalId));

		int screenDensity = DensityUtil.getTextSize();

		// Expects the Intent time as "HH:MM". A missing extra or a non-numeric part throws here or
		// in parseInt below.
		String[] times = time.split(":");

		hourWheel = (WheelView) findViewById(R.id.wheelView_changeMinute);
		// Positions map directly to the values 0 to 23, so getCurrentItem() in onClick is the hour
		// itself. Being cyclic, the wheel wraps from 23 back to 0.
		NumericWheelAdapter adapter = new NumericWheelAdapter(0, 23);
		hourWheel.setAdapter(adapter);
		hourWheel.setCyclic(true);
		hourWheel.setCurrentItem(Integer.parseInt(times[0]));
		hourWheel.setLabel("时");
		hourWheel.setTextSizeAndItemCount(screenDensity, 5);

		minuteWheel = (WheelView) findViewById(R.id.wheelView_changeSecond);
		adapter = new NumericWheelAdapter(0, 59);
		minuteWheel.setAdapter(adapter);
		minuteWheel.setCyclic(true);
		minuteWheel.setLabel("分");
		minuteWheel.setCurrentItem(Integer.parseInt(times[1]));
		minuteWheel.setTextSizeAndItemCount(screenDensity, 5);

		allWeekCheck = (CheckBox) findViewById(R.id.checkbox_allweek);
		// Listeners are registered before the boxes are ticked below, so each tick runs
		// onCheckedChanged and sets the matching bit field. A box left unchecked keeps its field
		// at 0, because setChecked(false) on a box that is already unchecked fires no callback.
		allWeekCheck.setOnCheckedChangeListener(this);

		mondayCheck = (CheckBox) findViewById(R.id.checkbox_monday);
		mondayCheck.setOnCheckedChangeListener(this);

		tuesdayCheck = (CheckBox) findViewById(R.id.checkbox_tuesday);
		tuesdayCheck.setOnCheckedChangeListener(this);

		wednesdayCheck = (CheckBox) findViewById(R.id.checkbox_wednesday);
		wednesdayCheck.setOnCheckedChangeListener(this);

		thursdayCheck = (CheckBox) findViewById(R.id.checkbox_thursday);
		thursdayCheck.setOnCheckedChangeListener(this);

		fridayCheck = (CheckBox) findViewById(R.id.checkbox_firday);
		fridayCheck.setOnCheckedChangeListener(this);

		saturdayCheck = (CheckBox) findViewById(R.id.checkbox_saturday);
		saturdayCheck.setOnCheckedChangeListener(this);

		sundayCheck = (CheckBox) findViewById(R.id.checkbox_sunday);
		sundayCheck.setOnCheckedChangeListener(this);

		// Checking all-week ticks every day box through onCheckedChanged, and the loop below then
		// applies the same states again.
		if (week == 127) { // 选择全周
			allWeekCheck.setChecked(true);
		}

		// Reverses the binary string into weekBits so that bit 0 lands at index 0. For example,
		// week 5 gives "101", which sets Sunday and Tuesday. Indexes beyond the string's length
		// stay "0".
		String weekString = Integer.toBinaryString(week);
		for (int i = 0; i < weekString.length(); i++) {
			weekBits[weekString.length() - (i + 1)] = String.valueOf(weekString.charAt(i));
		}
		// 依次处理星期标志
		for (int i = 0; i < weekBits.length; i++) {
			// Index i maps to the same day as bit i: 0 is Sunday, 1 is Monday, and so on up to 6
			// for Saturday.
			switch (i) {
			case 0:
				if (weekBits[0].equals("1")) {
					sundayCheck.setChecked(true);
				} else {
					sundayCheck.setChecked(false);
				}
				break;
			case 1:
				if (weekBits[1].equals("1")) {
					mondayCheck.setChecked(true);
				} else {
					mondayCheck.setChecked(false);
				}
				break;
			case 2:
				if (weekBits[2].equals("1")) {
					tuesdayCheck.setChecked(true);
				} else {
					tuesdayCheck.setChecked(false);
				}
				break;
			case 3:
				if (weekBits[3].equals("1")) {
					wednesdayCheck.setChecked(true);
				} else {
					wednesdayCheck.setChecked(false);
				}
				break;
			case 4:
				if (weekBits[4].equals("1")) {
					thursdayCheck.setChecked(true);
				} else {
					thursdayCheck.setChecked(false);
				}
				break;
			case 5:
				if (weekBits[5].equals("1")) {
					fridayCheck.setChecked(true);
				} else {
					fridayCheck.setChecked(false);
				}
				break;
			case 6:
				if (weekBits[6].equals("1")) {
					saturdayCheck.setChecked(true);
				} else {
					saturdayCheck.setChecked(false);
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		destroyed = true;
	}
}
