package com.selravan.kids.activity;

import static com.selravan.kids.KidsHost.touch;
import static com.selravan.kids.KidsHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.KidsHost;
import com.selravan.kids.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The family of a watch its user owns: the followers (1058) and the white list (1021), pulling
 * the list down to reload it, adding, changing and removing a white list number (1022 to 1024),
 * a follower's relation (1063) and removing a follower (1051); a follower changes only their own entry.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFamilySettingActivityTest {
	private SettingsSession session;
	private NewFamilySettingActivity activity;

	@Before
	public void setUp() throws Exception {
		open("13800138000", "2002"); // 2002's owner
	}

	private void open(String phone, String terminalid) throws Exception {
		session = new SettingsSession(phone);
		session.configure(terminalid, "confirmstate", 1);
		Intent intent = new Intent(session.app, NewFamilySettingActivity.class)
				.putExtra("terminal", SettingsSession.terminal(terminalid));
		activity = Robolectric.buildActivity(NewFamilySettingActivity.class, intent).setup().get();
		waitFor(() -> !activity.members.isEmpty() && activity.terminalConfig != null);
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.family_listview);
	}

	private Dialog longClick(int member) {
		list().getOnItemLongClickListener().onItemLongClick(list(), null, member + 1, 0);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void listsAndReloadsTheFamily() throws Exception {
		assertEquals(1, activity.members.get(0).type);
		assertEquals("13800138000", activity.members.get(0).number);
		assertEquals("妈妈", activity.members.get(1).relation);
		assertEquals("14", ((TextView) activity.findViewById(R.id.family_count_tv)).getText().toString());

		session.keep("2002", "whitelist", "{phoneid:'w1',phone:{phonenumber:'13312345678',phonename:'爷爷'}}");
		ListView list = list();
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 600, 0));
		waitFor(() -> activity.members.size() == 3);
		assertFalse(activity.refreshing);
		assertEquals(2, activity.members.get(2).type);
	}

	@Test
	public void keepsTheWhiteList() throws Exception {
		activity.findViewById(R.id.title_bar_right_iv).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.myEdit1)).setText("爷爷");
		((EditText) add.findViewById(R.id.myEdit2)).setText("13312345678");
		touch(add, R.id.sureBtn);
		waitFor(() -> activity.members.size() == 3);
		assertEquals("爷爷", session.kept("2002", "whitelist").get(0).getAsJsonObject()
				.getAsJsonObject("phone").get("phonename").getAsString());

		touch(longClick(2), R.id.dialog_btn1);
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.myEdit1)).setText("外公");
		touch(edit, R.id.sureBtn);
		waitFor(() -> "外公".equals(activity.members.get(2).relation));

		touch(longClick(2), R.id.dialog_btn2);
		waitFor(() -> activity.members.size() == 2);
		assertEquals(0, session.kept("2002", "whitelist").size());
	}

	@Test
	public void changesAFollowersRelationThenRemovesThem() throws Exception {
		touch(longClick(1), R.id.dialog_btn2);
		Dialog relation = ShadowDialog.getLatestDialog();
		((EditText) relation.findViewById(R.id.myEdit)).setText("阿姨");
		touch(relation, R.id.sureBtn);
		waitFor(() -> "阿姨".equals(activity.members.get(1).relation));

		touch(longClick(1), R.id.dialog_btn3);
		waitFor(() -> activity.members.size() == 1);
		assertEquals("{1001=1}", session.followers("2002").toString());
	}

	@Test
	public void aFollowerChangesOnlyTheirOwnEntry() throws Exception {
		session.close();
		open("13900139000", "2002");
		assertEquals("13800138000", activity.members.get(0).number);
		assertEquals("我", activity.members.get(1).nickname);
		touch(longClick(0), R.id.dialog_btn2);
		assertEquals("只有管理员才能删除", KidsHost.lastToast());

		touch(longClick(1), R.id.dialog_btn1);
		Dialog relation = ShadowDialog.getLatestDialog();
		((EditText) relation.findViewById(R.id.myEdit)).setText("外婆");
		touch(relation, R.id.sureBtn);
		waitFor(() -> "外婆".equals(activity.members.get(1).relation));
		assertEquals("{1001=1, 1002=0}", session.followers("2002").toString());
	}

	@Test
	public void showsAFollowerWithNoRelationAsFamily() throws Exception {
		session.close();
		open("13600136000", "2004"); // no follower of 小刚's watch has set a relation
		assertEquals("小刚的家属", ((TextView) list().getChildAt(1).findViewById(R.id.phone_name_tv)).getText().toString());
	}
}
