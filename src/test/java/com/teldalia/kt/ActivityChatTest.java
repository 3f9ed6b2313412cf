package com.teldalia.kt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.teldalia.kt.beens.ChatBean;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.record.MyMediaPlaye;
import com.teldalia.kt.utils.Utils;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Voice chat with the watch: a recording goes out in parts (RAU, SAU, SAE), the watch's voice comes in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityChatTest {

	private TrackerTestSupport t;

	@Before
	public void setUp() throws Exception {
		t = new TrackerTestSupport();
		t.login("lily", "lily2015");
		Utils.setSharedPreferencesAll(t.app, TrackerSession.IMEI, "current_imei");
	}

	@After
	public void tearDown() throws Exception {
		t.close();
	}

	private static byte[] voice(int length, int seed) {
		byte[] b = new byte[length];
		for (int i = 0; i < length; i++) {
			b[i] = (byte) (i * seed);
		}
		return b;
	}

	@Test
	public void sendsARecordingAndReceivesTheWatchsVoice() throws Exception {
		Intent intent = new Intent(t.app, ActivityChat.class).putExtra("child", ActivityPager.listChild.get(0));
		ActivityChat a = Robolectric.buildActivity(ActivityChat.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_chat_list);
		View talk = a.findViewById(R.id.btn_chat_add_new_recorder);

		// hold to talk: what the microphone records, then release
		talk.performLongClick();
		byte[] recorded = voice(25 * 1024, 7);
		try (FileOutputStream out = new FileOutputStream(MyMediaPlaye.getInstance(a).getLastFile())) {
			out.write(recorded);
		}
		long now = SystemClock.uptimeMillis();
		talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(1, list.getAdapter().getCount());

		t.waitFor(() -> t.server.settings.voicesToWatch(TrackerSession.IMEI).size() == 1, 10000);
		assertArrayEquals(recorded, t.server.settings.voicesToWatch(TrackerSession.IMEI).get(0));
		t.waitFor(() -> ((ChatBean) list.getAdapter().getItem(0)).getSendState() == 2, 10000);

		// the watch answers
		byte[] answer = voice(12 * 1024, 3);
		t.server.settings.sendVoice("lily", TrackerSession.IMEI, answer, 4);
		t.waitFor(() -> list.getAdapter().getCount() == 2, 10000);
		ChatBean received = (ChatBean) list.getAdapter().getItem(1);
		assertEquals(0, received.getSourceSend());
		assertArrayEquals(answer, Files.readAllBytes(received.getRecordeFile(a).toPath()));
		List<ChatBean> stored = LoveAroundDataBase.getInstance(t.app).queryChatInfo("lily", TrackerSession.IMEI);
		assertEquals(2, stored.size());
		t.waitFor(() -> t.server.settings.voicesToApp(TrackerSession.IMEI).size() == 1, 5000);
	}

	@Test
	public void ignoresVoiceBroadcastsFromOtherApps() throws Exception {
		Intent intent = new Intent(t.app, ActivityChat.class).putExtra("child", ActivityPager.listChild.get(0));
		ActivityChat a = Robolectric.buildActivity(ActivityChat.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_chat_list);
		ChatBean bean = new ChatBean(1, TrackerSession.IMEI, "lily", 0, 4, 0, 0);
		// another app sends the "voice received" broadcast; it sees the same settings, so only the permission keeps it out
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.dataDir = t.app.getApplicationInfo().dataDir;
		shadowOf(t.app.getPackageManager()).installPackage(other);
		t.app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("com.example.utils.receiverVoiceOk").putExtra("ChatBean", bean));
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getAdapter().getCount());
	}
}
