package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.Campus;
import com.wk.parents.utils.UesrInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The class groups, the group chat on the Easemob stand-in, and the group's members with no-disturb. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

	@Before
	public void setUp() {
		Campus.server();
	}

	@After
	public void tearDown() {
		Campus.settle();
	}

	/** Logs in, opens the group list from the contacts page and the class's chat from it. */
	static Activity classChat() {
		NewMainactivity main = ContactsTest.contacts("13800138000", "zxt123", 2);
		Campus.click(main, R.id.ll_contact_groupChat);
		Activity groups = Campus.next(main);
		ListView list = ((PullToRefreshListView) groups.findViewById(R.id.lv_group_list)).getRefreshableView();
		Campus.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertTrue(Campus.texts(groups.getWindow().getDecorView()).containsAll(List.of("群列表(1)", "三年级1班", "(3人)")));
		list.performItemClick(list.getChildAt(1), 1, 1);
		return Campus.next(groups);
	}

	@Test
	public void aMessageSentToTheClassIsStoredSentAndShownAndOneReceivedIsShown() {
		Activity chat = classChat();
		ListView messages = (ListView) chat.findViewById(R.id.list_chat);
		assertEquals("三年级1班", Campus.texts(chat.findViewById(R.id.tv_chat_title)).get(0));

		Campus.type(chat, R.id.et_chat_sendmessage, "明天见");
		Campus.click(chat, R.id.btn_chat_send);
		EMConversation conversation = EMChatManager.getInstance().getConversation("g101");
		EMMessage sent = conversation.getMessage(0);
		Campus.waitFor(() -> sent.status == EMMessage.Status.SUCCESS);
		assertEquals("10000001", sent.getFrom());
		assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
		assertEquals("", Campus.texts(chat.findViewById(R.id.et_chat_sendmessage)).toString().replaceAll("[\\[\\]]", ""));

		EMMessage received = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		received.setChatType(EMMessage.ChatType.GroupChat);
		received.setFrom("30000001");
		received.setReceipt("g101");
		received.addBody(new TextMessageBody("请带好作业本"));
		conversation.addMessage(received);
		Campus.waitFor(() -> messages.getAdapter().getCount() == 2);
		List<String> texts = Campus.texts(messages.getAdapter().getView(1, null, messages));
		assertTrue(texts.toString(), texts.containsAll(List.of("张老师", "请带好作业本")));
		assertTrue(Campus.texts(messages.getAdapter().getView(0, null, messages)).contains("明天见"));
	}

	@Test
	public void theMembersOfTheClassAndItsNoDisturbSetting() {
		Activity chat = classChat();
		Campus.click(chat, R.id.tv_chat_detail);
		Activity members = Campus.next(chat);
		assertTrue(Campus.texts(members.getWindow().getDecorView()).containsAll(List.of("群成员(3人)", "老师(2人)",
				"家长(1人)", "张老师", "刘老师", "王芳")));
		((CheckBox) members.findViewById(R.id.cb_nodisturb_group_members)).setChecked(true);
		assertTrue(UesrInfo.getNodisturbGroup().contains("g101"));
		assertTrue(EMChatManager.getInstance().getChatOptions().getReceiveNoNotifyGroup().contains("g101"));
		((CheckBox) members.findViewById(R.id.cb_nodisturb_group_members)).setChecked(false);
		assertTrue(!UesrInfo.getNodisturbGroup().contains("g101"));
	}
}
