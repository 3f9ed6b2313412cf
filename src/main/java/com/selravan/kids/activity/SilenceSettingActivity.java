/*
 * Lets the user edit one terminal's silence window: a start and end time picked on four hour and
 * minute wheels, plus a set of weekdays held as a bitmask in the QuerySilenceResult passed in the
 * launching Intent. onCreate loads the wheels and day boxes from that result and only then
 * attaches listeners, so onCheckedChanged keeps silenceResult.week in step with later taps.
 * onClick on save checks and formats the times, then sends a save or update request through
 * NetClient, with replies going to the SilenceSettingHandler held in requestCallback.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.WeekUtil;
import com.selravan.kids.extra.chooseterminalgallery.TerminalIconLoader;
import com.selravan.kids.extra.datepicker.NumericWheelAdapter;
import com.selravan.kids.extra.datepicker.WheelView;
import com.selravan.kids.extra.net.QuerySilenceResult;
import com.selravan.kids.extra.net.SaveSilenceParams;
import com.selravan.kids.extra.net.UpdateSilenceParams;
import com.selravan.kids.view.WaitDialog;

public class SilenceSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private String terminalId;// 当前终端Id
	/**
	 * Edited in place: onCheckedChanged changes week, and onClick overwrites begintime and endtime
	 * before sending.
	 */
	private QuerySilenceResult silenceResult;// 静默返回结果
	// 全周及周一~周日CheckBox
	private CheckBox allWeekCheckBox, mondayCheckBox, tuesdayCheckBox, wednesdayCheckBox, thursdayCheckBox, fridayCheckBox, saturdayCheckBox, sundayCheckBox;
	WaitDialog waitDialog;
	private WheelView startHourWheel, startMinuteWheel, endHourWheel, endMinuteWheel;// 时,分选择器
	/**
	 * Receives replies to the save and update requests sent from onClick; onDestroy marks it
	 * stopped.
	 */
	private StoppableHandler requestCallback = new SilenceSettingHandler(this);

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		int id = compoundButton.getId();
		// Checking or clearing all-week sets each day box, but setChecked only fires the listener
		// for boxes whose state really changes, so the day branches below add or remove just those
		// bits. Example: week 3 (Sunday, Monday) plus all-week adds 4+8+16+32+64, giving 127.
		if (id == R.id.checkbox_allweek) {
			// 全选
			mondayCheckBox.setChecked(b);
			tuesdayCheckBox.setChecked(b);
			wednesdayCheckBox.setChecked(b);
			thursdayCheckBox.setChecked(b);
			fridayCheckBox.setChecked(b);
			saturdayCheckBox.setChecked(b);
			sundayCheckBox.setChecked(b);
		} else if (id == R.id.checkbox_monday) {
			if (!b)
				silenceResult.week -= 2;
			else
				silenceResult.week += 2;
		} else if (id == R.id.checkbox_tuesday) {
			if (!b)
				silenceResult.week -= 4;
			else
				silenceResult.week += 4;
		} else if (id == R.id.checkbox_wednesday) {
			if (!b)
				silenceResult.week -= 8;
			else
				silenceResult.week += 8;
		} else if (id == R.id.checkbox_thursday) {
			if (!b)
				silenceResult.week -= 16;
			else
				silenceResult.week += 16;
		} else if (id == R.id.checkbox_firday) {
			if (!b)
				silenceResult.week -= 32;
			else
				silenceResult.week += 32;
		} else if (id == R.id.checkbox_saturday) {
			if (!b)
				silenceResult.week -= 64;
			else
				silenceResult.week += 64;
		} else if (id == R.id.checkbox_sunday) {
			if (!b)
				silenceResult.week -= 1;
			else
				silenceResult.week += 1;
		}
	}
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.save_btn) {
			// The wheels use NumericWheelAdapter ranges starting at 0, so the current item index
			// is the hour or minute itself.
			int startHour = startHourWheel.getCurrentItem();
			int startMinute = startMinuteWheel.getCurrentItem();

			int endHour = endHourWheel.getCurrentItem();
			int endMinute = endMinuteWheel.getCurrentItem();
			// Only same-day windows pass: the end must be strictly later, so 22:00 to 06:00 and
			// 08:30 to 08:30 are both rejected and nothing is sent.
			if (startHour > endHour) {
				ToastUtil.showShort(getApplicationContext(), "结束时间必须大于开始时间");
				return;
			} else if (startHour == endHour && startMinute >= endMinute) {
				ToastUtil.showShort(getApplicationContext(), "结束时间必须大于开始时间");
				return;
			}

			// Builds zero-padded HH:mm strings, e.g. hour 7 and minute 5 give "07:05", the
			// colon-separated form onCreate parses.
			if (startHour < 10)
				silenceResult.begintime = "0" + startHour;
			else
				silenceResult.begintime = startHour + "";

			if (startMinute < 10)
				silenceResult.begintime += ":0" + startMinute;
			else
				silenceResult.begintime += ":" + startMinute;

			if (endHour < 10)
				silenceResult.endtime = "0" + endHour;
			else
				silenceResult.endtime = endHour + "";

			if (endMinute < 10)
				silenceResult.endtime += ":0" + endMinute;
			else
				silenceResult.endtime += ":" + endMinute;

			// With no day chosen, the week is replaced by WeekUtil.getTodayBit() rather than
			// sending 0.
			if (silenceResult.week == 0) {
				silenceResult.week = WeekUtil.getTodayBit();
			}
			waitDialog.show();
			// A null silenceid selects SaveSilenceParams; otherwise the id is passed along in
			// UpdateSilenceParams. Both requests reply to requestCallback while the wait dialog is
			// showing.
			if (silenceResult.silenceid == null) {
				NetClient.sendAsync(requestCallback, new SaveSilenceParams(AppConfig.userKey, AppConfig.userId, terminalId, silenceResult.begintime, silenceResult.endtime, silenceResult.isopen, silenceResult.week), this);
			} else {
				NetClient.sendAsync(requestCallback, new UpdateSilenceParams(AppConfig.userKey, AppConfig.userId, terminalId, silenceResult.begintime, silenceResult.endtime, silenceResult.isopen, silenceResult.week, silenceResult.silenceid), this);
			}
		} else if (id == R.id.title_bar_left_iv) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_silence_setting);
		Intent intent = getIntent();
		terminalId = intent.getStringExtra("terminalid");
		// The extras must hold a terminal id present in AppConfig.terminalInfos, which is read
		// below, and a silenceResult whose begintime and endtime are "H:M" strings, because both
		// are split on ':' and parsed without checks.
		silenceResult = intent.getParcelableExtra("silenceResult");
		waitDialog = new WaitDialog(this, R.style.selravan_wait_dialog);
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText("设置静默");

		ImageView terminalIconIv = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		terminalIconIv.setVisibility(View.VISIBLE);
		terminalIconIv.setImageBitmap(TerminalIconLoader.loadTerminalIcon(this, TerminalUtils.getUserTerminalId(terminalId), AppConfig.terminalInfos.get(terminalId).gender));
		TextView terminalNameTv = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		terminalNameTv.setVisibility(View.VISIBLE);
		terminalNameTv.setText(TerminalUtils.getName(terminalId));

		int textSize = DensityUtil.getTextSize();
		String[] startTimes = silenceResult.begintime.split(":");
		startHourWheel = (WheelView) findViewById(R.id.wheelView_changeHour);
		startMinuteWheel = (WheelView) findViewById(R.id.wheelView_changeMinute);
		startHourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		startHourWheel.setCyclic(true);
		// Setting the item by the parsed number works because item index and value coincide for a
		// 0-based adapter.
		startHourWheel.setCurrentItem(Integer.parseInt(startTimes[0]));
		startHourWheel.setLabel("时");
		startHourWheel.setTextSizeAndItemCount(textSize, 3);
		startMinuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
		startMinuteWheel.setCyclic(true);
		startMinuteWheel.setLabel("分");
		startMinuteWheel.setCurrentItem(Integer.parseInt(startTimes[1]));
		startMinuteWheel.setTextSizeAndItemCount(textSize, 3);
		String[] endTimes = silenceResult.endtime.split(":");
		endHourWheel = (WheelView) findViewById(R.id.wheelView_changeHour2);
		endMinuteWheel = (WheelView) findViewById(R.id.wheelView_changeMinute2);
		endHourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		endHourWheel.setCyclic(true);
		endHourWheel.setCurrentItem(Integer.parseInt(endTimes[0]));
		endHourWheel.setLabel("时");
		endHourWheel.setTextSizeAndItemCount(textSize, 3);
		endMinuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
		endMinuteWheel.setCyclic(true);
		endMinuteWheel.setLabel("分");
		endMinuteWheel.setCurrentItem(Integer.parseInt(endTimes[1]));
		endMinuteWheel.setTextSizeAndItemCount(textSize, 3);

		allWeekCheckBox = (CheckBox) findViewById(R.id.checkbox_allweek);
		mondayCheckBox = (CheckBox) findViewById(R.id.checkbox_monday);
		tuesdayCheckBox = (CheckBox) findViewById(R.id.checkbox_tuesday);
		wednesdayCheckBox = (CheckBox) findViewById(R.id.checkbox_wednesday);
		thursdayCheckBox = (CheckBox) findViewById(R.id.checkbox_thursday);
		fridayCheckBox = (CheckBox) findViewById(R.id.checkbox_firday);
		saturdayCheckBox = (CheckBox) findViewById(R.id.checkbox_saturday);
		sundayCheckBox = (CheckBox) findViewById(R.id.checkbox_sunday);

		// Set before the listeners are attached, so it does not cascade into the day boxes or
		// change week.
		if (silenceResult.week == 127) {
			allWeekCheckBox.setChecked(true);
		}
		// 低位起依次为周日、周一……周六
		char[] weeks = new char[7];
		// Bits are read lowest first into weeks; slots past the string length keep the default
		// char and count as unchecked. Example: week 5 is "101", so weeks[0] and weeks[2] are '1',
		// checking Sunday and Tuesday.
		String weeksB = Integer.toBinaryString((silenceResult.week));
		for (int i = 0; i < weeksB.length(); i++) {
			weeks[i] = weeksB.charAt(weeksB.length() - 1 - i);
		}
		if (weeks[0] == '1') {
			sundayCheckBox.setChecked(true);
		}
		if (weeks[1] == '1') {
			mondayCheckBox.setChecked(true);
		}
		if (weeks[2] == '1') {
			tuesdayCheckBox.setChecked(true);
		}
		if (weeks[3] == '1') {
			wednesdayCheckBox.setChecked(true);
		}
		if (weeks[4] == '1') {
			thursdayCheckBox.setChecked(true);
		}
		if (weeks[5] == '1') {
			fridayCheckBox.setChecked(true);
		}
		if (weeks[6] == '1') {
			saturdayCheckBox.setChecked(true);
		}

		// Attached only after the initial state is set, so the setChecked calls above do not add
		// their bits to week a second time.
		allWeekCheckBox.setOnCheckedChangeListener(this);
		mondayCheckBox.setOnCheckedChangeListener(this);
		tuesdayCheckBox.setOnCheckedChangeListener(this);
		wednesdayCheckBox.setOnCheckedChangeListener(this);
		thursdayCheckBox.setOnCheckedChangeListener(this);
		fridayCheckBox.setOnCheckedChangeListener(this);
		saturdayCheckBox.setOnCheckedChangeListener(this);
		sundayCheckBox.setOnCheckedChangeListener(this);

		findViewById(R.id.save_btn).setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the shared handler as stopped once the activity is destroyed, while a request sent
		// from onClick may still be pending.
		requestCallback.stopped = true;
	}
}
