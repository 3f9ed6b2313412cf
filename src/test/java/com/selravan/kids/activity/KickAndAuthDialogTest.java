package com.selravan.kids.activity;

import static com.selravan.kids.KidsHost.touch;
import static com.selravan.kids.KidsHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.KickTermimalUserParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** MyMainActivity's dialogs for the messages MessageFetcher reads each minute: removed from a family (kick), then a follow request answered (auth). */
@RunWith(RobolectricTestRunner.class)
public class KickAndAuthDialogTest {
	private MainSession session;

	@Before
	public void setUp() throws Exception {
		session = new MainSession("13900139000");
		waitFor(() -> AppConfig.terminalInfos.size() == 2);
	}

	@After
	public void tearDown() throws Exception {
		session.close();
	}

	/** A minute later MessageFetcher has read the messages; the dialog showing the view is returned. */
	private static Dialog nextMinute(int viewId) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Dialog[] found = new Dialog[1];
		waitFor(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
					found[0] = dialog;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void showsTheRemovalThenTheAnswerToAFollowRequest() throws Exception {
		NetClient.sendRequest(RuntimeEnvironment.getApplication(), new KickTermimalUserParams("13900139000",
				"5f2c8e1a9b7d4c3e8f6a2b1c0d9e8f7a", "1001", "2002"));
		Dialog kick = nextMinute(R.id.dialog_msg_tv);
		assertEquals("小红的管理员把您踢出家庭成员", ((TextView) kick.findViewById(R.id.dialog_msg_tv)).getText().toString());
		touch(kick, R.id.sureBtn);
		waitFor(() -> AppConfig.terminalInfos.size() == 1);
		assertFalse(AppConfig.terminalInfos.containsKey("2002"));

		JsonObject pass = new JsonObject();
		pass.addProperty("imei", "861234567890147");
		pass.addProperty("ispass", true);
		synchronized (session.server.data) {
			session.server.data.notify("1002", "2004", "authpass", pass);
		}
		Dialog auth = nextMinute(R.id.dialog_listview);
		ListView list = (ListView) auth.findViewById(R.id.dialog_listview);
		TextView text = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.dialog_listview_textview);
		assertEquals("管理员同意您关注终端\n861234567890147", text.getText().toString());
	}
}
