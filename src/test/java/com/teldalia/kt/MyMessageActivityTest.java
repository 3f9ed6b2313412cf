package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.teldalia.kt.beens.PushMessageText;
import com.teldalia.kt.dbs.LoveAroundDataBase;

import java.util.List;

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
		TrackerSession.logIn(t, "lily", "lily2015");
	}

	@After
	public void tearDown() throws Exception {
		t.close();
	}

	private Intent pushed() {
		List<Intent> sent = shadowOf(t.app).getBroadcastIntents();
		for (Intent i : sent) {
			if ("com.example.utils.newMessageCounter".equals(i.getAction())) {
				return i;
			}
		}
		return null;
	}

	@Test
	public void listsThePushedMessageShowsItAndClearsTheInbox() throws Exception {
		t.server.push("lily", "P_MSG&{\"type\":0,\"content\":\"notice\",\"timestamp\":\"1457000000\",\"data\":[{\"id\":1,"
				+ "\"title\":\"Holiday\",\"type\":0,\"message\":\"<p>No school on Monday</p>\",\"timestamp\":\"2016-03-01 10:00\"}]}");
		t.waitFor(() -> pushed() != null, 10000);
		// what the map page's NewTextMessageReceiver does with the broadcast
		LoveAroundDataBase.getInstance(t.app)
				.insertOnePushMessage2Db(PushMessageText.parsePushMessageText(t.app, pushed().getStringExtra("fuwenben")));

		MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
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
}
