/*
 * Lists one watch's alarms and lets the user add, edit or delete them. The terminal ID comes from
 * the launching intent, and each request is a JSON command string built here with the user key
 * from AppConfig. The alarm query is sent through TerminalQueryTask, and the three handlers are
 * each created with this activity. Adding or editing opens AlarmSettingActivity under request code
 * 1, and a result code of 99 reloads the list.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.TerminalIconLoader;
import com.selravan.kids.extra.view.PullRefreshListView;
import com.selravan.kids.model2.AlarmInfo;
import com.selravan.kids.util.TerminalQueryTask;
import com.selravan.kids.view.WaitDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	ImageView addButton;
	WaitDialog loadingDialog;
	private String terminalId;
	PullRefreshListView alarmListView;
	AlarmListAdapter alarmAdapter;
	TextView alarmCountView;
	boolean refreshing;
	boolean destroyed;
	/**
	 * Backs the list view. List positions run one ahead of these indexes, so the click handlers
	 * subtract one.
	 */
	ArrayList<AlarmInfo> alarms = new ArrayList<AlarmInfo>();
	String[] weekLabels = new String[7];
	Context context;
	Handler loadHandler = new AlarmListHandler(this);
	Handler updateHandler = new AlarmDeleteHandler(this);
	Handler deleteHandler = new AlarmModifyHandler(this);

	/**
	 * Each build*Json method returns null if JSONObject rejects a value, so callers receive null
	 * rather than an exception.
	 */
	final String buildQueryJson() {
		String json = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("userkey", AppConfig.userKey);
			jsonObj.put("terminalid", terminalId);
			jsonObj.put("cmd", "queryalarm");
			json = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * alarmPos indexes alarms directly, so it must be a list index, not a list view position. The
	 * time and week are resent unchanged, only isopen takes the new status, and ringid is fixed at
	 * 1.
	 */
	final String buildUpdateJson(int alarmPos, int status) {
		String json = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("userkey", AppConfig.userKey);
			jsonObj.put("userid", AppConfig.userId);
			jsonObj.put("alarmid", alarms.get(alarmPos).alarmId);
			jsonObj.put("terminalid", terminalId);
			jsonObj.put("ringid", 1);
			jsonObj.put("isopen", status);
			jsonObj.put("time", alarms.get(alarmPos).time);
			jsonObj.put("week", alarms.get(alarmPos).week);
			jsonObj.put("cmd", "updatealarm");
			json = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	final String buildDeleteJson(String alarmId) {
		String json = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("userkey", AppConfig.userKey);
			jsonObj.put("userid", AppConfig.userId);
			jsonObj.put("terminalid", terminalId);
			jsonObj.put("alarmid", alarmId);
			jsonObj.put("cmd", "deletealarm");
			json = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Fires the query asynchronously, and loadHandler receives the result; both callers show
	 * loadingDialog before calling this.
	 */
	final void loadAlarms() {
		new TerminalQueryTask(loadHandler, "AlarmList", context).execute(buildQueryJson());
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);

		// Only a result of 99 from the settings screen counts as a change; cancelling or any other
		// code leaves the list as it is.
		if (arg0 == 1 && arg1 == 99) {
			loadingDialog.show();
			loadAlarms();
		}
	}

	public CompoundButton.OnCheckedChangeListener onChangeListener(final CheckBox cb, final TextView tvAlarmName,
			final TextView tvPhoneNum, final TextView tvAlarmTime) {
		return null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_left_iv) {
			finish();
		} else if (id == R.id.title_bar_right_iv) {
			Intent intent = new Intent(this, AlarmSettingActivity.class);
			intent.putExtra("alarmType", 2);
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			int week = calendar.get(Calendar.DAY_OF_WEEK);
			// 将 Calendar 的星期转换为闹钟的星期位
			switch (week) {
			case 1:
				week = 2;
				break;
			case 2:
				week = 4;
				break;
			case 3:
				week = 8;
				break;
			case 4:
				week = 16;
				break;
			case 5:
				week = 32;
				break;
			case 6:
				week = 64;
				break;
			case 7:
				week = 1;
				break;

			}
			// Only the minute is zero-padded: 9:05 gives "9:05" and 14:30 gives "14:30".
			if (minute < 10) {
				intent.putExtra("time", hour + ":0" + minute);
			} else {
				intent.putExtra("time", hour + ":" + minute);
			}
			intent.putExtra("week", week);
			intent.putExtra("terminalid", terminalId);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_alarmlist);
		context = this;
		loadingDialog = new WaitDialog(this, R.style.selravan_wait_dialog);
		terminalId = getIntent().getStringExtra("terminalid");

		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);

		addButton = ((ImageView) findViewById(R.id.title_bar_right_iv));
		addButton.setBackgroundResource(R.drawable.selravan_selector_title_add_btn);
		addButton.setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText("闹钟");
		ImageView iconView = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		iconView.setVisibility(View.VISIBLE);

		// Requires terminalId to be a key in AppConfig.terminalInfos; otherwise get returns null
		// and reading gender throws.
		iconView.setImageBitmap(TerminalIconLoader.loadTerminalIcon(this, TerminalUtils.getUserTerminalId(terminalId),
				AppConfig.terminalInfos.get(terminalId).gender));

		TextView nameView = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		nameView.setVisibility(View.VISIBLE);
		nameView.setText(TerminalUtils.getName(terminalId));

		alarmListView = (PullRefreshListView) findViewById(R.id.alarm_listview);
		alarmListView.setCanRefresh(true);
		alarmListView.setPullRefreshListener(new AlarmRefreshCallback(this));
		alarmAdapter = new AlarmListAdapter(this, this);
		alarmListView.setAdapter(alarmAdapter);
		alarmListView.setOnItemClickListener(this);
		alarmListView.setOnItemLongClickListener(this);
		alarmCountView = (TextView) findViewById(R.id.alarm_count_tv);
		loadingDialog.show();

		loadAlarms();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Readable by the handlers created above, which keep a reference to this activity.
		destroyed = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 maps to alarms.get(0). The alarm's fields are passed with alarmType 1,
		// whereas the add button uses 2.
		int i = position - 1;
		Intent intent = new Intent(this, AlarmSettingActivity.class);
		intent.putExtra("alarmType", 1);
		intent.putExtra("time", alarms.get(i).time);
		intent.putExtra("week", alarms.get(i).week);
		intent.putExtra("terminalid", terminalId);
		intent.putExtra("isopen", alarms.get(i).isOpen);
		intent.putExtra("ringid", alarms.get(i).ringId);
		intent.putExtra("alarmid", alarms.get(i).alarmId);
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the same one-off position offset. Returning true consumes the long press, so
		// onItemClick does not also fire.
		new AlarmDeleteDialog(this, this, alarms.get(position - 1).alarmId).show();

		return true;
	}
}
