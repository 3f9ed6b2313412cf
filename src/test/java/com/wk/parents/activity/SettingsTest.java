package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ToggleButton;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.Campus;
import com.wk.parents.application.ParentsAssistantApplication;
import com.wk.parents.model.WatchListModel;
import com.wk.parents.service.DownloadService;
import com.wk.parents.utils.UesrInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.campus.CampusData;
import server.campus.CampusServer;

/** The "me" page's settings: sound and vibrate, about with FAQ and hotline, the web page, update, push bind, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private CampusServer server;

	@Before
	public void setUp() {
		server = Campus.server();
	}

	@After
	public void tearDown() {
		Campus.settle();
	}

	/** Logs in, opens the "me" page and clicks the row. */
	static Activity openFromMe(int row) {
		NewMainactivity main = Campus.login("13800138000", "zxt123");
		Campus.click(main, R.id.linkman_me);
		Campus.click(main, row);
		return Campus.next(main);
	}

	@Test
	public void soundAndVibrateAreKept() {
		Activity voice = openFromMe(R.id.relat_sy);
		((ToggleButton) voice.findViewById(R.id.toggleButton1)).setChecked(true);
		((ToggleButton) voice.findViewById(R.id.toggleButton2)).setChecked(true);
		assertEquals(1, UesrInfo.getvoices());
		assertEquals(2, UesrInfo.getvoicess());
		((ToggleButton) voice.findViewById(R.id.toggleButton1)).setChecked(false);
		assertEquals(0, UesrInfo.getvoices());
		Activity again = Campus.start(new Intent(voice, VoiceActivity.class));
		assertTrue(!((ToggleButton) again.findViewById(R.id.toggleButton1)).isChecked());
		assertTrue(((ToggleButton) again.findViewById(R.id.toggleButton2)).isChecked());
	}

	@Test
	public void aboutOpensTheGuideTheQuestionsAndTheHotline() {
		Activity about = openFromMe(R.id.relative_about);
		assertEquals("助学通1.0", Campus.texts(about.findViewById(R.id.tv_down)).get(0));
		Campus.click(about, R.id.relat_phone);
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:400-555-0100"), dial.getData());
		Campus.click(about, R.id.relat_welcome);
		Intent guide = shadowOf(about).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("about", guide.getStringExtra("about"));
		Campus.click(about, R.id.relat_wt);
		Activity faq = Campus.next(about);
		assertEquals(View.GONE, faq.findViewById(R.id.linrar_text).getVisibility());
		Campus.click(faq, R.id.relat_sms);
		assertEquals(View.VISIBLE, faq.findViewById(R.id.linrar_text).getVisibility());
		Campus.click(faq, R.id.relat_sms);
		assertEquals(View.GONE, faq.findViewById(R.id.linrar_text).getVisibility());
	}

	@Test
	public void theWebPageShowsItsAddressAndSharesIt() {
		WatchListModel page = new WatchListModel();
		page.setName("新款手表");
		page.setDescription("定位手表上市");
		page.setDetail_url(server.url() + "/files/watch.html");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MywebViewActivity.class)
				.putExtra("title", "新款手表").putExtra("WatchListModel", page);
		Activity web = Campus.start(intent);
		assertEquals(server.url() + "/files/watch.html",
				shadowOf((WebView) web.findViewById(R.id.g_d_webview)).getLastLoadedUrl());
		assertEquals("新款手表", Campus.texts(web.findViewById(R.id.webview_txt_title)).get(0));
		Campus.click(web, R.id.webview_share_img);
		Intent share = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("新款手表", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(server.url() + "/files/watch.html"));
	}

	@Test
	public void aNewerVersionIsOfferedAndItsPackageDownloaded() throws Exception {
		server.data().files.put("zxt-2.apk", new byte[] { 'P', 'K', 3, 4 });
		server.data().root.getAsJsonObject("version").addProperty("version", "2");
		server.data().root.getAsJsonObject("version").addProperty("url", server.url() + "/files/zxt-2.apk");
		Robolectric.buildService(DownloadService.class).create();
		Campus.login("13800138000", "zxt123");
		Campus.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& Campus.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
						.contains(RuntimeEnvironment.getApplication().getString(R.string.new_version_prompt)));
		Dialog update = ShadowDialog.getLatestDialog();
		update.findViewById(R.id.dialog_left_btn).performClick();
		File apk = new File(ParentsAssistantApplication.RootPath + "APP/",
				RuntimeEnvironment.getApplication().getString(com.teldalia.kt.R.string.app_name) + ".apk");
		Campus.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals(4, Files.readAllBytes(apk.toPath()).length);
	}

	@Test
	public void thePushChannelOfTheDeviceIsBoundToTheAccount() {
		Campus.login("13800138000", "zxt123");
		JsonObject guardian = server.data().find("guardians", "user_id", "10000001");
		Campus.waitFor(() -> !CampusData.str(guardian, "push_channel_id").isEmpty());
		assertEquals(UesrInfo.getChannelId(), CampusData.str(guardian, "push_channel_id"));
		assertEquals(UesrInfo.getUserId(), CampusData.str(guardian, "push_user_id"));
		assertTrue(!UesrInfo.getUserId().isEmpty());
	}

	@Test
	public void loggingOutClearsTheAccountAndTheChatAndShowsTheLoginScreen() {
		NewMainactivity main = Campus.login("13800138000", "zxt123");
		Campus.waitFor(() -> EMChatManager.getInstance().getCurrentUser() != null);
		Campus.click(main, R.id.linkman_me);
		Campus.click(main, R.id.btn_login);
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_album).performClick();
		assertTrue(Campus.next(main) instanceof LoginActivity);
		assertEquals("", UesrInfo.getAccount());
		assertEquals("", UesrInfo.getKey());
		assertNull(EMChatManager.getInstance().getCurrentUser());
	}
}
