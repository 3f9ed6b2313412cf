package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.Campus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import server.campus.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private CampusServer server;

	@Before
	public void setUp() {
		server = Campus.server();
	}

	@After
	public void tearDown() {
		Campus.settle();
	}

	/** The messages page's rows (message_name, message_num, message_type, ...). */
	static Adapter rows(NewMainactivity main) {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.message_pull_list)).getRefreshableView();
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The position of the row of the type. */
	static int position(NewMainactivity main, String type) {
		Adapter rows = rows(main);
		for (int i = 0; i < rows.getCount(); i++) {
			if (type.equals(((Map<?, ?>) rows.getItem(i)).get("message_type"))) {
				return i;
			}
		}
		throw new AssertionError("no row of type " + type);
	}

	static Map<?, ?> row(NewMainactivity main, String type) {
		return (Map<?, ?>) rows(main).getItem(position(main, type));
	}

	/** Logs in, waits for the unread counts, and opens the row of the type as a click on it does. */
	static Activity open(String account, String password, String badge, String type) {
		NewMainactivity main = Campus.login(account, password);
		TextView count = (TextView) main.findViewById(R.id.main_text);
		Campus.waitFor(() -> badge.equals(count.getText().toString()));
		return open(main, type);
	}

	/** Opens the row of the type as a click on it does. */
	static Activity open(NewMainactivity main, String type) {
		rows(main).getView(position(main, type), null, null).findViewById(R.id.message_listitem_layout).performClick();
		return Campus.next(main);
	}

	@Test
	public void messagesPageShowsTheUnreadCountsOfEachKind() {
		NewMainactivity main = Campus.login("13800138000", "zxt123");
		TextView badge = (TextView) main.findViewById(R.id.main_text);
		Campus.waitFor(() -> "7".equals(badge.getText().toString()));
		assertEquals("2", row(main, "1").get("message_num"));
		assertEquals("数学作业", row(main, "1").get("message_detail"));
		assertEquals("1", row(main, "2").get("message_num"));
		assertEquals("2", row(main, "4").get("message_num"));
		assertEquals("阳光小学", row(main, "4").get("message_name"));
		assertEquals("1", row(main, "11").get("message_num"));
		assertEquals("1", row(main, "12").get("message_num"));
		assertTrue(com.wk.parent.controller.HXSDKHelper.getInstance().isLogined());

		Campus.click(main, R.id.linkman_me);
		assertTrue(Campus.texts(main.findViewById(R.id.tabpager)).contains("王芳"));
	}

	@Test
	public void pullingTheMessagesDownFetchesWhatTheSchoolSentSince() {
		NewMainactivity main = Campus.login("13800138000", "zxt123");
		TextView badge = (TextView) main.findViewById(R.id.main_text);
		Campus.waitFor(() -> "7".equals(badge.getText().toString()));
		JsonObject notice = server.data().find("notices", "id", "3").deepCopy();
		notice.addProperty("id", "8");
		notice.addProperty("title", "英语作业");
		notice.addProperty("send_time", 1449500000L);
		server.data().list("notices").add(notice);

		View pull = main.findViewById(R.id.message_pull_list);
		for (int[] event : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 },
				{ MotionEvent.ACTION_UP, 300 } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, event[0], 50, event[1], 0));
		}
		Campus.waitFor(() -> "8".equals(badge.getText().toString()));
		assertEquals("3", row(main, "1").get("message_num"));
		assertEquals("英语作业", row(main, "1").get("message_detail"));
	}

	@Test
	public void aChatMessageFromAClassTeacherAddsItsRowAndANotification() {
		NewMainactivity main = Campus.login("13800138000", "zxt123");
		TextView badge = (TextView) main.findViewById(R.id.main_text);
		Campus.waitFor(() -> "7".equals(badge.getText().toString()));
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom("30000001");
		message.setReceipt("10000001");
		message.addBody(new TextMessageBody("明天带尺子"));
		EMChatManager.getInstance().getConversation("30000001").addMessage(message);

		Campus.waitFor(() -> "8".equals(badge.getText().toString()));
		Map<?, ?> chat = row(main, "100");
		assertEquals("张老师", chat.get("message_name"));
		assertEquals("明天带尺子", chat.get("message_detail"));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("明天带尺子", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());

		Activity chatScreen = open(main, "100");
		assertEquals("张老师", Campus.texts(chatScreen.findViewById(R.id.tv_chat_title)).get(0));
		ListView messages = (ListView) chatScreen.findViewById(R.id.list_chat);
		List<String> bubble = Campus.texts(messages.getAdapter().getView(0, null, messages));
		assertTrue(bubble.toString(), bubble.containsAll(List.of("张老师", "明天带尺子")));
	}

	@Test
	public void aGuardianWithoutAClassSeesOnlyTheMessageCentreAndTheTeam() {
		NewMainactivity main = Campus.login("10000002", "lq8888");
		TextView badge = (TextView) main.findViewById(R.id.main_text);
		Campus.waitFor(() -> "1".equals(badge.getText().toString()));
		assertEquals(2, rows(main).getCount());
		assertEquals("1", row(main, "11").get("message_num"));
	}
}
