package com.selravan.kids.activity;

import static com.selravan.kids.KidsHost.touch;
import static com.selravan.kids.KidsHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selravan.kids.R;
import com.selravan.kids.extra.AppPaths;
import com.selravan.kids.extra.ConfigPrefs;
import com.selravan.kids.extra.viewpager.QrCodePage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The child's profile centre: the watch's settings with the QR of its IMEI (1005), the other
 * followers (1046), editing the profile (1037) and uploading the avatar on the file port.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalSettingCenterActivityTest {
	private SettingsSession session;
	private TerminalSettingCenterActivity activity;

	@Before
	public void setUp() throws Exception {
		session = new SettingsSession("13800138000");
		Intent intent = new Intent(session.app, TerminalSettingCenterActivity.class)
				.putExtra("terminal", SettingsSession.terminal("2002"));
		activity = Robolectric.buildActivity(TerminalSettingCenterActivity.class, intent).setup().get();
		waitFor(() -> activity.terminalConfig != null && activity.otherFollowers != null);
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	private void edit(int row, String value) {
		activity.pages.get(0).getView().findViewById(row).performClick();
		activity.editText.setText(value);
		touch(ShadowDialog.getLatestDialog(), R.id.sureBtn);
	}

	@Test
	public void showsTheWatchAndSavesTheProfile() throws Exception {
		View qr = ((QrCodePage) activity.pages.get(1)).getView();
		assertEquals("WID:861234567890139", ((TextView) qr.findViewById(R.id.qrcode_tv)).getText().toString());
		assertTrue(qr.findViewById(R.id.qrcode_iv).getBackground() != null);
		assertEquals(Arrays.asList("13900139000"), activity.otherFollowers);

		edit(R.id.raletion_rl, "舅妈");
		edit(R.id.height_rl, "135");
		assertEquals("135cm", ((TextView) activity.pages.get(0).getView().findViewById(R.id.height_tv)).getText().toString());
		activity.findViewById(R.id.title_bar_left_iv).performClick();
		waitFor(activity::isFinishing);
		JsonObject info = session.server.data.bindingById("b2c3d4e5f6071809").getAsJsonObject("info");
		assertEquals("舅妈", info.get("relation").getAsString());
		assertEquals(135, info.get("height").getAsInt());
		assertEquals(2, info.get("gender").getAsInt()); // the screen sends gender 0, "not given"
	}

	@Test
	public void uploadsTheAvatar() throws Exception {
		Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		activity.onActivityResult(1, Activity.RESULT_OK, picked);
		waitFor(() -> ConfigPrefs.getString(activity, "b2c3d4e5f6071809icon", "").startsWith(AppPaths.iconDir));
		synchronized (session.server.data) {
			assertTrue(session.server.data.avatars.get("2002").length > 0);
		}
	}

	@Test
	public void cropsTheCameraPictureOnAFreshScreen() throws Exception {
		activity.onActivityResult(2, Activity.RESULT_OK, null); // tempImageFile is null, as after recreation
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertTrue(crop.getData().getPath().endsWith("/tempImage.jpg"));
	}
}
