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
import com.selravan.kids.extra.datepicker.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A watch's silence periods: adding one (1026), the list (1025), switching one off (1027), deleting one (1028). */
@RunWith(RobolectricTestRunner.class)
public class SilenceActivityTest {
	private SettingsSession session;

	@Before
	public void setUp() throws Exception {
		session = new SettingsSession("13800138000");
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	@Test
	public void addsListsSwitchesAndDeletesSilencePeriods() throws Exception {
		Intent intent = new Intent(session.app, SilenceActivity.class).putExtra("terminalid", "2001");
		SilenceActivity list = Robolectric.buildActivity(SilenceActivity.class, intent).setup().get();
		waitFor(() -> list.silenceList != null);
		assertEquals("5", list.countText.getText().toString());

		list.findViewById(R.id.title_bar_right_iv).performClick();
		Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
		SilenceSettingActivity setting = Robolectric.buildActivity(SilenceSettingActivity.class, add).setup().get();
		((WheelView) setting.findViewById(R.id.wheelView_changeHour2)).setCurrentItem(11);
		setting.findViewById(R.id.save_btn).performClick();
		waitFor(setting::isFinishing);
		JsonObject saved = session.kept("2001", "silences").get(0).getAsJsonObject();
		assertEquals("08:00", saved.get("begintime").getAsString());
		assertEquals("11:00", saved.get("endtime").getAsString());
		assertEquals(62, saved.get("week").getAsInt());

		list.onActivityResult(1, 99, null);
		waitFor(() -> list.silenceList.size() == 1);
		assertEquals("4", list.countText.getText().toString());
		View row = list.adapter.getView(0, null, list.listView);
		assertEquals("08:00 - 11:00", ((TextView) row.findViewById(R.id.alarm_textview_time)).getText().toString());
		((CheckBox) row.findViewById(R.id.alarm_checkbox_switch)).setChecked(false);
		waitFor(() -> session.kept("2001", "silences").get(0).getAsJsonObject().get("isopen").getAsInt() == 0);

		list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
		touch(ShadowDialog.getLatestDialog(), R.id.sureBtn);
		waitFor(() -> list.silenceList.isEmpty());
		assertEquals(0, session.kept("2001", "silences").size());
	}
}
