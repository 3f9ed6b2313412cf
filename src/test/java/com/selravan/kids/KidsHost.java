package com.selravan.kids;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.frontia.FrontiaApplication;
import com.selravan.kids.activity.MyMainActivity;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.ConfigPrefs;
import com.selravan.kids.extra.push.MainService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.kids.KidsData;
import server.kids.KidsServer;

/**
 * The host app's part of the kids SDK, for the tests and the start runner: starts the kids
 * server replacement on 127.0.0.1, points the SDK's server setting at it, and makes the host's
 * three calls, EQCServer.start, login and openZainaer.
 */
public final class KidsHost {

	/**
	 * The server replacement, seeded from stubs/data/kids.json, with AppConfig pointed at it. The
	 * SDK starts as in a new process: no watch list or preferences left by the test before.
	 */
	public static KidsServer startServer() throws IOException {
		ConfigPrefs.prefs = null;
		AppConfig.terminals = null;
		AppConfig.terminalInfos.clear();
		AppConfig.terminalConfigs.clear();
		AppConfig.terminalListChanged = false;
		KidsServer server = new KidsServer(KidsData.load());
		server.start();
		AppConfig.serverHost = "127.0.0.1";
		AppConfig.fileServerHost = "127.0.0.1";
		AppConfig.serverPort = server.commandPort();
		AppConfig.filePort = server.filePort();
		return server;
	}

	/**
	 * EQCServer.start with the app (a FrontiaApplication), login with the user, openZainaer from
	 * the host's Activity; MainService is bound as the system would. Returns the Intent that
	 * opens the SDK's screen.
	 */
	public static Intent open(String phonenumber, String channel) {
		FrontiaApplication app = (FrontiaApplication) RuntimeEnvironment.getApplication();
		bindMainService();
		EQCServer.getInstance().start(app);
		EQCServer.getInstance().login(new UserAgent(phonenumber, channel));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		EQCServer.getInstance().openZainaer(host);
		return shadowOf(host).getNextStartedActivity();
	}

	/** MainService bound as the system would bind it (its MessageFetcher reads the messages). */
	public static void bindMainService() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class),
				Robolectric.setupService(MainService.class).onBind(null));
	}

	/**
	 * The start runner's kids mode: the host's three calls, then the SDK's screen started from
	 * the Intent that openZainaer gave, run until the user's watches are on it.
	 */
	public static Activity launch(String phonenumber, String channel) {
		Activity activity = Robolectric.buildActivity(MyMainActivity.class, open(phonenumber, channel)).setup().get();
		waitFor(() -> !AppConfig.terminalInfos.isEmpty());
		return activity;
	}

	/** The text of the latest toast (the SDK's toasts are a ToastPage: icon, text). */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) ((ViewGroup) toast.getView()).getChildAt(1)).getText().toString();
	}

	/** Touches the dialog's view (the SDK's dialogs' buttons act on the touch's ACTION_UP). */
	public static void touch(Dialog dialog, int id) {
		dialog.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Lets the SDK's requests and threads end and their replies run, at the end of a test. */
	public static void settle() {
		com.miretor.android.smartcampus.cn.Background.settle("com.selravan.");
	}

	/** Runs the main looper until the condition holds (the server answers on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		com.miretor.android.smartcampus.cn.Background.waitFor(condition::getAsBoolean);
	}
}
