package com.teldalia.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.teldalia.kt.beens.Child;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.longsocket.ShakeAndVibrate;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityAddChildTest {

	private static final String NEW_IMEI = "860860000000303";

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

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void bindsANewWatchWithItsCodeAndUploadsTheAvatar() throws Exception {
		ActivityAddChild a = Robolectric.buildActivity(ActivityAddChild.class).setup().get();
		type(a, R.id.ac_name, "Xiaoli");
		type(a, R.id.ac_brith, "2010-06-01");
		type(a, R.id.ac_height, "120");
		type(a, R.id.ac_weight, "22");
		type(a, R.id.ac_imei, NEW_IMEI);
		type(a, R.id.ac_sim, "13900000303");
		a.findViewById(R.id.acl_but_send_aut).performClick();
		t.waitFor(() -> a.getString(R.string.text_rsp_validation_code).equals(ShadowToast.getTextOfLatestToast()), 10000);
		// the code that the watch shows
		type(a, R.id.acl_auth, t.server.tracker(NEW_IMEI).getString("validationCode"));

		// the avatar, picked from the gallery
		File picture = new File(t.app.getCacheDir(), "xiaoli.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		a.findViewById(R.id.ac_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sid_location).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		a.findViewById(R.id.rl_all_title_bar_done).performClick();
		t.waitFor(a::isFinishing, 10000);

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(NEW_IMEI, shadowOf(a).getResultIntent().getStringExtra("imei"));
		List<JSONObject> wearers = t.server.wearers("lily");
		assertEquals(2, wearers.size());
		JSONObject added = wearers.get(1);
		assertEquals("Xiaoli", added.getString("name"));
		assertEquals("2010-06-01", added.getString("dob"));
		assertNotNull(t.server.settings.avatar(added.getString("id")));
		Child stored = LoveAroundDataBase.getInstance(t.app).queryChild("lily", NEW_IMEI);
		assertEquals(added.getString("id"), stored.getId());
		assertTrue(new File(stored.getImageUrl()).exists());
	}

	@Test
	public void editsTheChildsData() throws Exception {
		Child child = ActivityPager.listChild.get(0);
		Intent intent = new Intent(t.app, ActivityAddChild.class).putExtra("child", child);
		ActivityAddChild a = Robolectric.buildActivity(ActivityAddChild.class, intent).setup().get();
		assertEquals("Xiaoming", ((EditText) a.findViewById(R.id.ac_name)).getText().toString());
		type(a, R.id.ac_height, "135");
		// the parent is the child's grandma now (fourth relation, fourth picture)
		a.findViewById(R.id.acl_jian_hu_ren).performClick();
		Dialog relation = ShadowDialog.getLatestDialog();
		for (int grid : new int[] { R.id.gv_diao_show_family_member, R.id.gv_diao_show_family_member_img }) {
			GridView g = (GridView) relation.findViewById(grid);
			g.performItemClick(g.getAdapter().getView(3, null, g), 3, 3);
		}
		relation.findViewById(R.id.btn_diao_show_fam_yes).performClick();
		a.findViewById(R.id.rl_all_title_bar_done).performClick();
		t.waitFor(a::isFinishing, 10000);

		JSONObject edited = t.server.wearers("lily").get(0);
		assertEquals(135, edited.getInt("height"));
		assertEquals(3, edited.getInt("relationship"));
		assertEquals(3, edited.getInt("relationshipPic"));
		assertEquals("135", LoveAroundDataBase.getInstance(t.app).queryChild("lily", TrackerSession.IMEI).getHeight());
	}

	@Test
	public void aClosedScreenNoLongerHoldsTheSocketsReplyHandler() throws Exception {
		Robolectric.buildActivity(ActivityAddChild.class).setup().pause().stop().destroy();
		Field slot = ShakeAndVibrate.class.getDeclaredField("rspHandler");
		slot.setAccessible(true);
		assertNull(slot.get(null));
	}
}
