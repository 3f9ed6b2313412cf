package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.Campus;
import com.wk.parents.model.GroupMembersModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The contacts page, the local contact search and the details of a teacher, a student and a guardian. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Before
	public void setUp() {
		Campus.server();
	}

	@After
	public void tearDown() {
		Campus.settle();
	}

	/** Logs in and opens the contacts page; waits for its teachers and classmates. */
	static NewMainactivity contacts(String account, String password, int teachers) {
		NewMainactivity main = Campus.login(account, password);
		Campus.click(main, R.id.linkman_contacts);
		ListView list = (ListView) main.findViewById(R.id.contact_listview_teacher);
		Campus.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == teachers
				&& ((ListView) main.findViewById(R.id.contact_listview_guardian)).getAdapter() != null);
		return main;
	}

	/** Clicks the row of a contact list that shows the text. */
	static Activity open(Activity screen, ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (Campus.texts(row).contains(text)) {
				row.performClick();
				return Campus.next(screen);
			}
		}
		throw new AssertionError("no row " + text);
	}

	@Test
	public void theContactsPageListsTheClassTeachersAndClassmatesAndOpensATeacher() {
		NewMainactivity main = contacts("13800138000", "zxt123", 2);
		List<String> texts = Campus.texts(main.findViewById(R.id.tabpager));
		assertTrue(texts.toString(), texts.containsAll(List.of("阳光小学|三年级1班", "老师(2)", "张老师", "语文",
				"刘老师", "数学", "学生(1)", "王小明")));

		Activity teacher = open(main, (ListView) main.findViewById(R.id.contact_listview_teacher), "刘老师");
		Campus.waitFor(() -> ((ListView) teacher.findViewById(R.id.lv_class)).getAdapter() != null);
		texts = Campus.texts(teacher.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("刘老师", "30000002", "阳光小学", "数学组:任课老师",
				"三年级1班:数学", "三年级2班:数学")));
		Campus.click(teacher, R.id.linear_sms);
		Intent chat = shadowOf(teacher).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("30000002", ((com.wk.parents.model.MyTeacherModel) chat.getSerializableExtra("myTeacherModel")).getUser_id());
	}

	@Test
	public void theSearchFindsContactsByNameAndOpensAStudent() {
		NewMainactivity main = contacts("13800138000", "zxt123", 2);
		Campus.click(main, R.id.et_group_list_search);
		Activity search = Campus.next(main);
		Campus.type(search, R.id.search_edit, "小明");
		ListView results = (ListView) search.findViewById(R.id.serch_listview);
		assertEquals(1, results.getAdapter().getCount());
		Campus.type(search, R.id.search_edit, "老师");
		assertEquals(2, results.getAdapter().getCount());
		Campus.type(search, R.id.search_edit, "小明");

		Activity student = open(search, results, "王小明");
		Campus.waitFor(() -> Campus.texts(student.getWindow().getDecorView()).contains("三年级1班"));
		List<String> texts = Campus.texts(student.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("王小明", "三年级1班", "阳光小学", "王芳", "王小明的爸爸")));
		// one's own child: no call or chat
		assertEquals(View.GONE, student.findViewById(R.id.ll_buttom).getVisibility());
	}

	@Test
	public void aGuardianSeesAnotherGuardianAndCanCallOrChat() {
		Campus.login("13900139000", "lq8888");
		Activity guardian = Campus.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				GuardiansInfoActivity.class).putExtra("guardianUserId", "10000001"));
		Campus.waitFor(() -> guardian.findViewById(R.id.ll_buttom_guardian_info).getVisibility() == View.VISIBLE);
		List<String> texts = Campus.texts(guardian.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("家长信息", "王芳", "王小明 妈妈", "10000001",
				"13800138000", "深圳市福田区")));
		Campus.click(guardian, R.id.ll_phone_guardian_info);
		Intent dial = shadowOf(guardian).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:13800138000"), dial.getData());
		Campus.click(guardian, R.id.ll_send_message_guardian_info);
		Intent chat = shadowOf(guardian).getNextStartedActivity();
		assertEquals("10000001", ((GroupMembersModel) chat.getSerializableExtra("groupMembersModel")).getUserId());
	}
}
