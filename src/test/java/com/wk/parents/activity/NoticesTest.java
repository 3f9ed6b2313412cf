package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.Campus;
import com.wk.parents.application.ParentsAssistantApplication;
import com.wk.parents.model.MassageModel;
import com.wk.parents.model.ShoolModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.campus.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
	private CampusServer server;

	@Before
	public void setUp() {
		server = Campus.server();
	}

	@After
	public void tearDown() {
		Campus.settle();
	}

	private static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.list_team)).getRefreshableView();
	}

	private static Adapter items(Activity screen) {
		Campus.waitFor(() -> list(screen).getAdapter() != null);
		return ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter();
	}

	private static String title(Adapter items, int i) {
		return ((ShoolModel) items.getItem(i)).getTitle();
	}

	private static String dialogText() {
		return String.join("|", Campus.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
	}

	@Test
	public void homeworkListsTheClassHomeworkNewestFirstAndReadsIt() {
		Activity homework = MainScreenTest.open("13800138000", "zxt123", "7", "1");
		assertEquals(StudentActivity.class, homework.getClass());
		Adapter items = items(homework);
		assertEquals(2, items.getCount());
		assertEquals("数学作业", title(items, 0));
		assertEquals("语文作业", title(items, 1));
		assertTrue(Campus.texts(items.getView(0, null, null)).contains("完成练习册第12页。"));
		assertTrue(server.data().find("notices", "id", "3").getAsJsonArray("read_by").toString().contains("10000001"));
	}

	@Test
	public void parentNoticeShowsItsPhotosWhichTheViewerSaves() throws Exception {
		Activity notices = MainScreenTest.open("13800138000", "zxt123", "7", "2");
		assertEquals(PatriarchActivity.class, notices.getClass());
		Adapter items = items(notices);
		assertEquals("家长会通知", title(items, 0));
		GridView photos = (GridView) items.getView(0, null, list(notices)).findViewById(R.id.gv_photo);
		assertEquals(1, photos.getAdapter().getCount());
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);

		Activity viewer = Campus.next(notices);
		assertEquals(PhotoActivity.class, viewer.getClass());
		assertEquals("1/1", ((TextView) viewer.findViewById(R.id.title_text_tv)).getText().toString());
		Campus.click(viewer, R.id.title_relt_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
		Campus.waitFor(() -> dialogText().contains("保存成功"));
		File[] saved = new File(ParentsAssistantApplication.RootPath + "photoUrl/").listFiles();
		assertEquals(1, saved.length);
		assertEquals(server.data().files.get("notice2.png").length, saved[0].length());
	}

	@Test
	public void schoolNewsOpensTheNoticeAndTheSchoolIntroductionWithItsHistory() {
		Activity news = MainScreenTest.open("13800138000", "zxt123", "7", "4");
		assertEquals(ShoolActivity.class, news.getClass());
		Adapter items = items(news);
		assertEquals("冬季作息时间", title(items, 0));
		list(news).performItemClick(null, 1, 0);
		Activity detail = Campus.next(news);
		Campus.waitFor(() -> detail.findViewById(R.id.linear_shool).getVisibility() == View.VISIBLE);
		assertEquals("自12月起，下午放学时间调整为16:30。",
				((TextView) detail.findViewById(R.id.tv_context_shool)).getText().toString());

		Campus.click(news, R.id.title_right_btn);
		Activity school = Campus.next(news);
		assertEquals(ShoolDeilActivity.class, school.getClass());
		Campus.waitFor(() -> "阳光小学".equals(((TextView) school.findViewById(R.id.tv_time)).getText().toString()));
		assertTrue(((TextView) school.findViewById(R.id.tv_jianjie)).getText().toString().startsWith("阳光小学创办于"));

		Campus.click(school, R.id.relation_layout);
		Activity history = Campus.next(school);
		assertEquals(CopyShoolActivity.class, history.getClass());
		Adapter all = items(history);
		assertEquals(2, all.getCount());
		assertEquals("冬季作息时间", title(all, 0));
		list(history).performItemClick(null, 2, 0);
		Activity old = Campus.next(history);
		Campus.waitFor(() -> "运动会通知".equals(((TextView) old.findViewById(R.id.tv_title_deil)).getText().toString()));
	}

	@Test
	public void teamIntroductionIsShown() {
		Campus.login("13800138000", "zxt123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoolDeilActivity.class);
		intent.putExtra("ActionBarTitleText", R.string.shool_massage);
		intent.putExtra("zxt", "助学通团队");
		Activity team = Campus.start(intent);
		Campus.waitFor(() -> "助学通团队".equals(((TextView) team.findViewById(R.id.tv_time)).getText().toString()));
		assertEquals("账号简介", ((TextView) team.findViewById(R.id.tv_shool_name)).getText().toString());
	}

	@Test
	public void messageCentreOffersAGuardianWithoutAClassToJoinASchool() {
		Activity centre = MainScreenTest.open("10000002", "lq8888", "1", "11");
		assertEquals(MassageActivity.class, centre.getClass());
		Adapter items = items(centre);
		assertEquals("加入班级", ((MassageModel) items.getItem(0)).getTitle());
		View row = items.getView(0, null, list(centre));
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_add).getVisibility());
		row.findViewById(R.id.btn_add).performClick();
		assertEquals(ChildActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}
}
