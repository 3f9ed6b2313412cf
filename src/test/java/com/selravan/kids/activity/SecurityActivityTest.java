package com.selravan.kids.activity;

import static com.selravan.kids.KidsHost.touch;
import static com.selravan.kids.KidsHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The message centre of a watch: the messages MainService's MessageFetcher reads from the server
 * into MyContentProvider (charging, low battery, fence in, SOS; owner change), shown by tab with
 * the unread counts; a fence message opens its map, whose fence comes from 1010; clearing a tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {
	private SettingsSession session;

	@Before
	public void setUp() throws Exception {
		session = new SettingsSession("13800138000");
		KidsHost.bindMainService();
		session.keep("2001", "fences", "{fencingid:'f2',relationid:'r2',fencingname:'家',"
				+ "fencingdesc:'39915000,116404000,600',fencingtype:1,notice:3}");
		session.notify("1001", "2001", "ischager", "{ischager:true,time:'2024-03-01 08:00:00'}");
		session.notify("1001", "2001", "islowbat", "{islowbat:true,time:'2024-03-01 09:00:00'}");
		session.notify("1001", "2001", "pushfencing", "{notice:1,fencingid:'f1',fencingname:'学校',"
				+ "origilat:39908700,origilng:116397500,pushdesc:'',time:'2024-03-01 10:00:00'}");
		session.notify("1001", "2001", "sosmsg", "{origilat:39908700,origilng:116397500,pushdesc:'',time:'2024-03-01 11:00:00'}");
		session.notify("1001", "2001", "ownerchange", "{imei:'861234567890121',time:'2024-03-01 12:00:00'}");
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	@Test
	public void readsShowsOpensAndClearsTheMessages() throws Exception {
		Intent intent = new Intent(session.app, SecurityActivity.class).putExtra("terminalid", "2001");
		SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class, intent).setup().get();
		waitFor(() -> activity.messageFetcher != null);
		assertEquals(View.VISIBLE, activity.noMessageText.getVisibility());

		ListView list = (ListView) ((ViewGroup) activity.messageListFragment.getView()).getChildAt(0);
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 600, 0));
		waitFor(() -> activity.terminalMessages.size() == 4 && activity.userMessages.size() == 1);
		assertEquals("1", ((TextView) activity.findViewById(R.id.security_userread_count_tv)).getText().toString());
		assertEquals("小明到达学校", activity.terminalMessages.get(1).detail);
		View row = list.getChildAt(3); // a fence row: no 拒绝 / 同意 buttons
		assertFalse(row.findViewById(R.id.cancel_btn).isShown() || row.findViewById(R.id.ok_btn).isShown());

		// under the pull-refresh header: the date row, then the messages newest first (SOS, fence, ...)
		list.getOnItemClickListener().onItemClick(list, null, 3, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(61, detail.getIntExtra("type", 0));
		PushMsgDetailActivity map = Robolectric.buildActivity(PushMsgDetailActivity.class, detail).setup().get();
		assertEquals("到达提醒", ((TextView) map.findViewById(R.id.title_bar_title_tv)).getText().toString());
		assertEquals("10:00  小明到达学校", ((TextView) map.findViewById(R.id.pushmsg_detail_desc_tv)).getText().toString());
		// the watch's fences (1010) no longer hold the message's fence
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("您可能不小心删除了该电子围栏", KidsHost.lastToast());

		activity.findViewById(R.id.title_bar_right_iv).performClick();
		touch(ShadowDialog.getLatestDialog(), R.id.sureBtn);
		waitFor(() -> activity.terminalMessages.isEmpty());
		assertEquals(View.VISIBLE, activity.noMessageText.getVisibility());
	}
}
