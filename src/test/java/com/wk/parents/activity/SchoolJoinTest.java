package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.Campus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.campus.CampusData;
import server.campus.CampusServer;

/** Searching a school, picking a grade and a class, and applying for the child to join it. */
@RunWith(RobolectricTestRunner.class)
public class SchoolJoinTest {
	private CampusServer server;

	@Before
	public void setUp() {
		server = Campus.server();
	}

	@After
	public void tearDown() {
		Campus.settle();
	}

	@Test
	public void appliesToJoinTheChosenClassOfTheSchoolFound() {
		JsonObject child = server.data().find("students", "student_id", "20000002");
		child.addProperty("user_name", "");
		child.addProperty("address", "南山区科技园");
		child.addProperty("user_defined_avatar", server.url() + "/files/school1.png");
		NewMainactivity main = Campus.login("13900139000", "lq8888");
		Campus.click(main, R.id.linkman_contacts);
		Campus.waitFor(() -> main.findViewById(R.id.linver_mass).getVisibility() == android.view.View.VISIBLE);
		Campus.click(main, R.id.contart_btn_add);
		// the child has no name yet: its data are completed first, before the "me" page was ever shown
		Activity profile = Campus.next(main);
		Campus.click(profile, R.id.relout_name);
		Activity name = Campus.next(profile);
		Campus.type(name, R.id.et_name, "李小乐");
		Campus.click(name, R.id.title_right_btn);
		Campus.waitFor(() -> name.isFinishing());
		Campus.click(profile, R.id.title_right_btn);
		Activity join = Campus.next(profile);

		Campus.click(join, R.id.linear_shool);
		Activity search = Campus.next(join);
		Campus.type(search, R.id.et_context, "阳光");
		Campus.click(search, R.id.title_right_btn);
		ListView schools = (ListView) search.findViewById(R.id.lv_addshool);
		Campus.waitFor(() -> schools.getAdapter() != null);
		assertEquals(1, schools.getAdapter().getCount());
		assertTrue(Campus.texts(schools.getAdapter().getView(0, null, schools))
				.containsAll(List.of("阳光小学", "助学通号：1", "广东省/深圳市/福田区")));
		ChildTest.pick(schools, 0);
		join = Campus.next(search);
		assertEquals("阳光小学", Campus.texts(join.findViewById(R.id.tv_shool)).get(0));

		Campus.click(join, R.id.linear_shoolbj);
		ListView grades = (ListView) join.findViewById(R.id.grade_list);
		Campus.waitFor(() -> grades.getAdapter() != null);
		ChildTest.pick(grades, 0);
		ListView classes = (ListView) join.findViewById(R.id.class_list);
		assertEquals(2, classes.getAdapter().getCount());
		classes.getAdapter().getView(1, null, classes).findViewById(R.id.tv_classnames).performClick();
		classes.getAdapter().getView(0, null, classes); // a row is drawn again, as scrolling does
		Campus.click(join, R.id.album);
		assertEquals("三年级2班", Campus.texts(join.findViewById(R.id.tv_nij)).get(0));
		Campus.click(join, R.id.title_right_btn);
		Campus.waitFor(() -> server.data().root.has("applies"));
		JsonObject apply = server.data().list("applies").get(0).getAsJsonObject();
		assertEquals("102", CampusData.str(apply, "class_id"));
		assertEquals("1", CampusData.str(apply, "school_id"));
		assertEquals("20000002", CampusData.str(apply, "student_id"));
		Campus.waitFor(() -> "已申请加入三年级2班,请等待老师审核".equals(Campus.toast()));
		Campus.click(main, R.id.linkman_me);
		assertTrue(Campus.texts(main.findViewById(R.id.tabpager)).contains("李小乐"));
	}
}
