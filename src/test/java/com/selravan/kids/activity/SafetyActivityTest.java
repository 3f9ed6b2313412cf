package com.selravan.kids.activity;

import static com.selravan.kids.KidsHost.touch;
import static com.selravan.kids.KidsHost.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selravan.kids.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The fence list of a watch (getfencinglist through TerminalQueryTask and HttpRequestTask), its limit of 10, and deleting a fence. */
@RunWith(RobolectricTestRunner.class)
public class SafetyActivityTest {
	private SettingsSession session;

	@Before
	public void setUp() throws Exception {
		session = new SettingsSession("13800138000");
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	private SafetyActivity open() {
		Intent intent = new Intent(session.app, SafetyActivity.class).putExtra("terminalid", "2001");
		return Robolectric.buildActivity(SafetyActivity.class, intent).setup().get();
	}

	private void keepFence(int i, int type, String desc) {
		session.keep("2001", "fences", "{fencingid:'f" + i + "',relationid:'r" + i + "',fencingname:'围栏" + i
				+ "',fencingdesc:'" + desc + "',fencingtype:" + type + ",notice:3}");
	}

	@Test
	public void listsTheFencesAndDeletesOne() throws Exception {
		keepFence(1, 1, "39915000,116404000,600");
		keepFence(2, 2, "39916000,116403000;39916000,116405000;39914000,116405000;39914000,116403000");
		SafetyActivity activity = open();
		waitFor(() -> activity.fencingList.size() == 2);

		assertEquals("8", activity.fencingCountView.getText().toString());
		assertEquals(View.VISIBLE, activity.addButton.getVisibility());
		View circle = activity.adapter.getView(0, null, activity.safetyListView);
		assertEquals("围栏1", ((TextView) circle.findViewById(R.id.safetylist_item_title)).getText().toString());
		assertEquals("直径1200米", ((TextView) circle.findViewById(R.id.safetylist_item_rect)).getText().toString());
		View rect = activity.adapter.getView(1, null, activity.safetyListView);
		assertEquals("长170米,宽220米", ((TextView) rect.findViewById(R.id.safetylist_item_rect)).getText().toString());

		// long click on the first fence (position 0 is the pull-refresh header), then 确定
		activity.safetyListView.getOnItemLongClickListener().onItemLongClick(activity.safetyListView, null, 1, 0);
		touch(ShadowDialog.getLatestDialog(), R.id.sureBtn);
		waitFor(() -> activity.fencingList.size() == 1);

		assertEquals("f2", activity.fencingList.get(0).id);
		assertEquals(1, session.kept("2001", "fences").size());
		assertEquals("9", activity.fencingCountView.getText().toString());
	}

	@Test
	public void tenFencesLeaveNoRoomToAdd() throws Exception {
		for (int i = 0; i < 10; i++) {
			keepFence(i, 1, "39915000,116404000,600");
		}
		SafetyActivity activity = open();
		waitFor(() -> activity.fencingList.size() == 10);

		assertEquals("0", activity.fencingCountView.getText().toString());
		assertEquals(View.INVISIBLE, activity.addButton.getVisibility());
	}
}
