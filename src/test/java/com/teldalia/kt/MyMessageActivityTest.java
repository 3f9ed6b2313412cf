package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldalia.kt.dbs.LoveAroundDataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message inbox, fed by the server's P_MSG pushes. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

	private TrackerTestSupport t;

	@Before
	public void setUp() throws Exception {
		t = new TrackerTestSupport();
		t.login("lily", "lily2015");
	}

	@After
	public void tearDown() throws Exception {
		t.close();
	}

	/** Pushes one message with the given push timestamp and opens the inbox from the side bar. */
	private MyMessageActivity openInbox(String pushTimestamp) throws Exception {
		ActivityPager pager = t.startPager().get();
		t.server.push("lily", "P_MSG&{\"type\":0,\"content\":\"notice\",\"timestamp\":\"" + pushTimestamp + "\",\"data\":[{\"id\":1,"
				+ "\"title\":\"Holiday\",\"type\":0,\"message\":\"<p>No school on Monday</p>\",\"timestamp\":\"2016-03-01 10:00\"}]}");
		t.waitFor(() -> "1".equals(((TextView) pager.findViewById(R.id.msg_new_counter)).getText().toString()), 10000);
		pager.findViewById(R.id.line_is_right_sidebar).performClick();
		t.pause();
		pager.findViewById(R.id.sild_my_message).performClick();
		Intent inbox = shadowOf(pager).getNextStartedActivity();
		return Robolectric.buildActivity(MyMessageActivity.class, inbox).setup().get();
	}

	@Test
	public void listsThePushedMessageShowsItAndClearsTheInbox() throws Exception {
		MyMessageActivity a = openInbox("1457000000");
		ListView list = (ListView) a.findViewById(R.id.lv_my_message);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_my_message_list).getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		View item = list.getAdapter().getView(0, null, list);
		item.findViewById(R.id.layoutItem).performClick();
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(MessageDetailsActivity.class.getName(), details.getComponent().getClassName());
		MessageDetailsActivity shown = Robolectric.buildActivity(MessageDetailsActivity.class, details).setup().get();
		WebView web = (WebView) shown.findViewById(R.id.webView_detail_message);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("No school on Monday"));

		a.findViewById(R.id.btn_my_message_delete).performClick();
		a.findViewById(R.id.btn_my_message_clear).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_no_message).getVisibility());
		t.waitFor(() -> LoveAroundDataBase.getInstance(t.app).queryAllPushMessageTextbyUser("lily").isEmpty(), 5000);
	}

	@Test
	public void leavingDeleteModeDisarmsTheRecycledRowsDeleteButton() throws Exception {
		// a one-message push: the message's timestamp, by which the delete button deletes, is the push's
		MyMessageActivity a = openInbox("2016-03-01 10:00");
		ListView list = (ListView) a.findViewById(R.id.lv_my_message);
		a.findViewById(R.id.btn_my_message_delete).performClick();
		View row = list.getAdapter().getView(0, null, list);
		a.findViewById(R.id.btn_my_message_delete).performClick();
		list.getAdapter().getView(0, row, list);
		row.findViewById(R.id.deleteItem).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, LoveAroundDataBase.getInstance(t.app).queryAllPushMessageTextbyUser("lily").size());
	}
}
