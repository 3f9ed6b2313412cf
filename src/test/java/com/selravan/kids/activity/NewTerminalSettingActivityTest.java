package com.selravan.kids.activity;

import static com.selravan.kids.KidsHost.touch;
import static com.selravan.kids.KidsHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.selravan.kids.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The watch's tools (shutdown 1048, ring 1049, the SMS switch 1053) and settings (allow adding
 * 1059, transfer the owner 1038, unfollow 1007), on watches the user owns (2002) and follows (2001).
 */
@RunWith(RobolectricTestRunner.class)
public class NewTerminalSettingActivityTest {
	private SettingsSession session;

	@Before
	public void setUp() throws Exception {
		session = new SettingsSession("13800138000");
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	private static void sure() {
		touch(ShadowDialog.getLatestDialog(), R.id.sureBtn);
	}

	@Test
	public void watchTools() throws Exception {
		Intent intent = new Intent(session.app, NewTerminalSettingActivity.class).putExtra("terminalid", "2002");
		NewTerminalSettingActivity activity = Robolectric.buildActivity(NewTerminalSettingActivity.class, intent).setup().get();
		waitFor(() -> activity.terminalConfig != null);
		CheckBox sms = activity.smsCheckBox;
		assertFalse(sms.isChecked());

		sms.performClick();
		waitFor(sms::isChecked);
		assertEquals(1, session.config("2002").get("smsopen").getAsInt());

		assertEquals(View.VISIBLE, activity.findViewById(R.id.shut_down_rl).getVisibility());
		activity.findViewById(R.id.shut_down_rl).performClick();
		sure();
		// each command goes on its own connection: the second is sent once the first has arrived
		waitFor(() -> session.kept("2002", "commands").size() == 1);
		activity.findViewById(R.id.search_terminal_rl).performClick();
		waitFor(() -> session.kept("2002", "commands").size() == 2);
		assertEquals("[\"shutdown\",\"search\"]", session.kept("2002", "commands").toString());
	}

	private NewTerminalSettingActivity2 settings(String terminalid, String... watchers) {
		Intent intent = new Intent(session.app, NewTerminalSettingActivity2.class)
				.putExtra("terminal", SettingsSession.terminal(terminalid)).putExtra("watcher", watchers);
		return Robolectric.buildActivity(NewTerminalSettingActivity2.class, intent).setup().get();
	}

	@Test
	public void ownerAllowsAddingThenHandsTheWatchOver() throws Exception {
		NewTerminalSettingActivity2 activity = settings("2002", "13900139000");
		waitFor(() -> activity.terminalConfig != null);
		assertEquals("不允许", activity.confirmDescText.getText().toString());
		activity.smsCheckBox.performClick();
		waitFor(() -> "允许".equals(activity.confirmDescText.getText().toString()));
		assertEquals(1, session.config("2002").get("confirmstate").getAsInt());

		activity.findViewById(R.id.change_owner_rl).performClick();
		ListView owners = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
		owners.getOnItemClickListener().onItemClick(owners, null, 0, 0);
		sure();
		waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("refresh", shadowOf(activity).getResultIntent().getStringExtra("operation"));
		assertEquals("{1001=0, 1002=1}", session.followers("2002").toString());
	}

	@Test
	public void followerUnfollows() throws Exception {
		NewTerminalSettingActivity2 activity = settings("2001");
		assertEquals(View.GONE, activity.findViewById(R.id.add_watch_switch_rl).getVisibility());
		activity.findViewById(R.id.delete_terminal_rl).performClick();
		sure();
		waitFor(activity::isFinishing);
		assertEquals("finish", shadowOf(activity).getResultIntent().getStringExtra("operation"));
		assertFalse(session.followers("2001").containsKey("1001"));
	}
}
