package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.Campus;
import com.wk.parents.utils.UesrInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import java.util.List;

import server.campus.CampusData;
import server.campus.CampusServer;

/** The guardian's own profile: name, and avatar uploaded through the Qiniu stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeProfileTest {
	/** A 1x1 PNG. */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
	private CampusServer server;

	@Before
	public void setUp() {
		server = Campus.server();
	}

	@After
	public void tearDown() {
		Campus.settle();
	}

	/** Picks the image at uri from the album through the screen's photo dialog. */
	static void pickPhoto(Activity screen, int button) {
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(PNG));
		Campus.click(screen, button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.choose_album).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void changesTheNameAndUploadsTheAvatar() {
		Activity me = SettingsTest.openFromMe(R.id.iv_bdicon);
		assertTrue(Campus.texts(me.getWindow().getDecorView()).containsAll(List.of("王芳", "10000001", "13800138000")));
		JsonObject guardian = server.data().find("guardians", "user_id", "10000001");

		Campus.click(me, R.id.relout_name);
		Activity name = Campus.next(me);
		Campus.type(name, R.id.et_name, "王芳芳");
		Campus.click(name, R.id.title_right_btn);
		Campus.waitFor(() -> name.isFinishing());
		assertEquals("王芳芳", CampusData.str(guardian, "user_name"));
		assertEquals("王芳芳", UesrInfo.getName());

		pickPhoto(me, R.id.iv_photo);
		Campus.waitFor(() -> !CampusData.str(guardian, "user_defined_avatar").isEmpty());
		String url = CampusData.str(guardian, "user_defined_avatar");
		assertTrue(url, url.startsWith(server.url() + "/files/"));
		assertTrue(server.data().files.get(url.substring(url.lastIndexOf('/') + 1)).length > 0);
		assertEquals(url, UesrInfo.getIcon());
	}
}
