package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.Campus;
import com.wk.parents.utils.UesrInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.campus.CampusData;
import server.campus.CampusServer;

/** Creating and binding a child from the "me" page, and editing the child's profile. */
@RunWith(RobolectricTestRunner.class)
public class ChildTest {
	private CampusServer server;

	@Before
	public void setUp() {
		server = Campus.server();
	}

	@After
	public void tearDown() {
		Campus.settle();
	}

	/** Logs in and clicks the child's row of the "me" page. */
	static NewMainactivity clickChild(String account, String password) {
		NewMainactivity main = Campus.login(account, password);
		Campus.click(main, R.id.linkman_me);
		Campus.click(main, R.id.linear_update);
		return main;
	}

	static void pick(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void aGuardianWithoutAChildCreatesAndBindsOne() {
		server.data().list("students").remove(server.data().find("students", "guardian_id", "10000002"));
		NewMainactivity main = clickChild("13900139000", "lq8888");
		Campus.waitFor(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
		JsonObject child = server.data().find("students", "guardian_id", "10000002");
		assertEquals(CampusData.str(child, "student_id"), UesrInfo.getChild_account());
		assertEquals("1", UesrInfo.getfamily());
		Activity profile = Campus.next(main);
		assertTrue(profile instanceof ChildActivity);
	}

	@Test
	public void editsTheNameBirthdayAndRegionOfTheChild() {
		Activity profile = Campus.next(clickChild("13800138000", "zxt123"));
		List<String> texts = Campus.texts(profile.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("王小明", "广东省深圳市福田区", "2009年03月15日", "爸爸",
				"福田区莲花路1号", "阳光小学", "三年级1班")));
		JsonObject child = server.data().find("students", "student_id", "20000001");

		Campus.click(profile, R.id.relout_name);
		Activity name = Campus.next(profile);
		Campus.type(name, R.id.et_name, "王明明");
		Campus.click(name, R.id.title_right_btn);
		Campus.waitFor(() -> name.isFinishing());
		assertEquals("王明明", CampusData.str(child, "user_name"));
		assertEquals("王明明", UesrInfo.getChild_name());

		Campus.click(profile, R.id.relout_time);
		Dialog birthday = ShadowDialog.getLatestDialog();
		((NumberPicker) birthday.findViewById(R.id.np3)).setValue(2010);
		birthday.findViewById(R.id.album).performClick();
		Campus.waitFor(() -> "2010-03-15".equals(CampusData.str(child, "birthday")));

		Campus.click(profile, R.id.relout_address);
		Dialog region = ShadowDialog.getLatestDialog();
		pick((ListView) region.findViewById(R.id.province), 2);
		pick((ListView) region.findViewById(R.id.city), 0);
		pick((ListView) region.findViewById(R.id.county), 0);
		region.findViewById(R.id.album).performClick();
		Campus.waitFor(() -> "2201".equals(CampusData.str(child, "district")));
		assertEquals("1030", CampusData.str(child, "province"));
		assertEquals("1350", CampusData.str(child, "city"));
		assertEquals("2010-03-15", CampusData.str(child, "birthday"));
		assertTrue(Campus.texts(profile.findViewById(R.id.tv_address)).contains("浙江省杭州市西湖区"));
	}

	@Test
	public void aBirthdayOnThe31stIsSavedUnchanged() {
		JsonObject child = server.data().find("students", "student_id", "20000001");
		child.addProperty("birthday", "2009-03-31");
		Activity profile = Campus.next(clickChild("13800138000", "zxt123"));
		Campus.click(profile, R.id.relout_time);
		Dialog birthday = ShadowDialog.getLatestDialog();
		((NumberPicker) birthday.findViewById(R.id.np3)).setValue(2010);
		birthday.findViewById(R.id.album).performClick();
		Campus.waitFor(() -> !"2009-03-31".equals(CampusData.str(child, "birthday")));
		assertEquals("2010-03-31", CampusData.str(child, "birthday"));
	}
}
