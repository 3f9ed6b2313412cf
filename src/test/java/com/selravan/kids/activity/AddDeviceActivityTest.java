package com.selravan.kids.activity;

import static com.selravan.kids.KidsHost.lastToast;
import static com.selravan.kids.KidsHost.touch;
import static com.selravan.kids.KidsHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenletro.app.zxing.camera.CameraManager;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.dialog.PromptDialog;
import com.selravan.kids.extra.model.TerminalBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainSession.ScaledSleep.class)
public class AddDeviceActivityTest {
	private MainSession session;

	@Before
	public void setUp() throws Exception {
		session = new MainSession("13800138000");
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	/** 添加手表, the last item of the person list. */
	private AddDeviceActivity open() {
		session.pick(4);
		return Robolectric.buildActivity(AddDeviceActivity.class,
				shadowOf(session.activity).getNextStartedActivity()).setup().get();
	}

	private static Dialog typeId(AddDeviceActivity add, String id) {
		add.findViewById(R.id.input_qrcode_tv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.myEdit)).setText(id);
		touch(dialog, R.id.sureBtn);
		return dialog;
	}

	private static void click(Activity activity, int id) throws InterruptedException {
		Thread.sleep(510); // the wizard takes one click each half second
		activity.findViewById(id).performClick();
	}

	@Test
	public void addsATypedWatchWithTheChildsProfile() throws Exception {
		AddDeviceActivity add = open();
		typeId(add, "861234567890147");
		ShadowActivity.IntentForResult wizard = shadowOf(add).getNextStartedActivityForResult();
		assertEquals("861234567890147", wizard.intent.getStringExtra("imei"));
		SetWeightAndHeightActivity profile = Robolectric.buildActivity(SetWeightAndHeightActivity.class,
				wizard.intent).setup().get();
		click(profile, R.id.gender_boy_iv);
		profile.weightScroll.scrollTo((int) (25 * profile.density), 0); // 30 kg
		click(profile, R.id.next_btn);
		profile.heightScroll.scrollTo(0, (int) (80 * profile.density)); // 120 cm
		click(profile, R.id.next_btn);
		((EditText) profile.findViewById(R.id.nick_name_et)).setText("乐乐");
		((EditText) profile.findViewById(R.id.phone_number_et)).setText("13611112222");
		click(profile, R.id.next_btn);
		assertTrue(profile.isFinishing());
		shadowOf(add).receiveResult(wizard.intent, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
		waitFor(add::isFinishing);
		assertEquals("添加成功，您已成为管理员", lastToast());
		JsonObject binding = session.server.data.binding(session.server.data.userById("1001"), "2003");
		JsonObject info = binding.getAsJsonObject("info");
		assertEquals(1, binding.get("isowner").getAsInt());
		assertEquals("乐乐", info.get("name").getAsString());
		assertEquals("13611112222", info.get("mobile").getAsString());
		assertEquals(30, info.get("weight").getAsInt());
		assertEquals(120, info.get("height").getAsInt());
		assertEquals(1, info.get("gender").getAsInt());
		assertTrue(AppConfig.terminalListChanged);
	}

	@Test
	public void refusesAShortIdAWatchAddedBeforeAFullWatchAndOneClosedToAdding() {
		AddDeviceActivity add = open();
		Dialog dialog = typeId(add, "86123456789014");
		assertEquals("WID号码格式不正确", lastToast());
		assertTrue(dialog.isShowing());
		for (ShadowActivity.IntentForResult started; (started = shadowOf(add).getNextStartedActivityForResult()) != null;) {
			assertTrue(started.intent.getStringExtra("imei") == null);
		}

		TerminalBean added = new TerminalBean();
		added.imei = "861234567890121"; // 2001, the user's already
		added.name = "小明";
		added.mobile = "13512345678";
		add.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("userinfo", added));
		waitFor(add::isFinishing);
		assertEquals("您已成功添加该终端，请不要重复添加", lastToast());

		AddDeviceActivity again = open();
		TerminalBean full = new TerminalBean();
		full.imei = "861234567890154"; // 2004 has its three followers
		full.name = "小刚";
		full.mobile = "13622223333";
		again.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("userinfo", full));
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
		assertEquals("手表绑定人数到达上限",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv)).getText().toString());
		assertEquals(3, session.server.data.bindingsWhere("terminalid", "2004").size());

		synchronized (session.server.data) { // a follower leaves 2004, whose owner (13700137000) closes adding
			session.server.data.bindings.remove(session.server.data.binding(session.server.data.userById("1004"), "2004"));
			session.server.data.object(session.server.data.terminal("2004"), "config").addProperty("confirmstate", 0);
		}
		Dialog refused = ShadowDialog.getLatestDialog();
		AddDeviceActivity closed = open();
		closed.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("userinfo", full));
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog && ShadowDialog.getLatestDialog() != refused);
		assertEquals("请联系13700137000打开添加成员开关",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv)).getText().toString());
		assertEquals(2, session.server.data.bindingsWhere("terminalid", "2004").size());
	}

	@Test
	public void scansTheWatchsQrCode() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0)); // the beep
		AddDeviceActivity add = open();
		add.findViewById(R.id.scan_qrcode_btn).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent)
				.setup().get();
		SurfaceHolder holder = ((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder();
		capture.surfaceCreated(holder);
		// the camera's next frame shows the watch's QR code (the luminance plane of NV21)
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix code = new MultiFormatWriter().encode("861234567890147", BarcodeFormat.QR_CODE,
				size.height - 20, size.height - 20);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				boolean dark = x < code.getWidth() && y < code.getHeight() && code.get(x, y);
				frame[y * size.width + x] = (byte) (dark ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		waitFor(capture::isFinishing);
		shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		Intent wizard = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(SetWeightAndHeightActivity.class.getName(), wizard.getComponent().getClassName());
		assertEquals("861234567890147", wizard.getStringExtra("imei"));
	}
}
