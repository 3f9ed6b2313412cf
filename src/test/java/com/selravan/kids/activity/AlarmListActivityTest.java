package com.selravan.kids.activity;

import static com.selravan.kids.KidsHost.touch;
import static com.selravan.kids.KidsHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selravan.kids.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A watch's alarms: the list (queryalarm) and its limit of 5, switching one off (updatealarm), deleting one (deletealarm), and adding and changing one in AlarmSettingActivity (savealarm, updatealarm). */
@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityTest {
	private SettingsSession session;

	@Before
	public void setUp() throws Exception {
		session = new SettingsSession("13800138000");
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	private AlarmListActivity open() {
		Intent intent = new Intent(session.app, AlarmListActivity.class).putExtra("terminalid", "2001");
		return Robolectric.buildActivity(AlarmListActivity.class, intent).setup().get();
	}

	private void keepAlarm(String id, String time, int week) {
		session.keep("2001", "alarms", "{alarmid:'" + id + "',time:'" + time + "',ringid:1,isopen:1,week:" + week + "}");
	}

	@Test
	public void listsAlarmsSwitchesOneOffAndDeletesOne() throws Exception {
		keepAlarm("a1", "07:30", 62);
		keepAlarm("a2", "21:00", 10);
		AlarmListActivity activity = open();
		waitFor(() -> activity.alarms.size() == 2);
		assertEquals("3", activity.alarmCountView.getText().toString());
		View row = activity.alarmAdapter.getView(1, null, activity.alarmListView);
		assertEquals("21:00", ((TextView) row.findViewById(R.id.alarm_textview_time)).getText().toString());
		assertEquals("一、三", ((TextView) row.findViewById(R.id.alarm_textview_type)).getText().toString());

		((CheckBox) row.findViewById(R.id.alarm_checkbox_switch)).setChecked(false);
		waitFor(() -> session.kept("2001", "alarms").get(1).getAsJsonObject().get("isopen").getAsInt() == 0);
		waitFor(() -> activity.alarms.size() == 2 && activity.alarms.get(1).isOpen == 0);

		activity.alarmListView.getOnItemLongClickListener().onItemLongClick(activity.alarmListView, null, 1, 0);
		touch(ShadowDialog.getLatestDialog(), R.id.sureBtn);
		waitFor(() -> activity.alarms.size() == 1);
		assertEquals("a2", session.kept("2001", "alarms").get(0).getAsJsonObject().get("alarmid").getAsString());
	}

	@Test
	public void fiveAlarmsLeaveNoRoomToAdd() throws Exception {
		for (int i = 0; i < 5; i++) {
			keepAlarm("a" + i, "0" + i + ":00", 127);
		}
		AlarmListActivity activity = open();
		waitFor(() -> activity.alarms.size() == 5);
		assertEquals("0", activity.alarmCountView.getText().toString());
		assertEquals(View.INVISIBLE, activity.addButton.getVisibility());
	}

	@Test
	public void addsAnAlarmThenChangesIt() throws Exception {
		AlarmListActivity list = open();
		waitFor(() -> !list.loadingDialog.isShowing());
		list.findViewById(R.id.title_bar_right_iv).performClick();
		Intent add = shadowOf(list).getNextStartedActivityForResult().intent;

		AlarmSettingActivity setting = Robolectric.buildActivity(AlarmSettingActivity.class, add).setup().get();
		setting.hourWheel.setCurrentItem(6);
		setting.minuteWheel.setCurrentItem(45);
		setting.allWeekCheck.setChecked(true);
		setting.findViewById(R.id.save_btn).performClick();
		waitFor(setting::isFinishing);
		assertEquals(99, shadowOf(setting).getResultCode());
		JsonObject saved = session.kept("2001", "alarms").get(0).getAsJsonObject();
		assertEquals("06:45", saved.get("time").getAsString());
		assertEquals(127, saved.get("week").getAsInt());

		list.onActivityResult(1, 99, null);
		waitFor(() -> list.alarms.size() == 1);
		list.alarmListView.getOnItemClickListener().onItemClick(list.alarmListView, null, 1, 0);
		Intent change = shadowOf(list).getNextStartedActivityForResult().intent;
		setting = Robolectric.buildActivity(AlarmSettingActivity.class, change).setup().get();
		setting.sundayCheck.setChecked(false);
		setting.saturdayCheck.setChecked(false);
		setting.findViewById(R.id.save_btn).performClick();
		AlarmSettingActivity changed = setting;
		waitFor(changed::isFinishing);
		saved = session.kept("2001", "alarms").get(0).getAsJsonObject();
		assertEquals("06:45", saved.get("time").getAsString());
		assertEquals(62, saved.get("week").getAsInt());
	}
}
