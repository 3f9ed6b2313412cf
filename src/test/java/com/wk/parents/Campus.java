package com.wk.parents;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.miretor.android.smartcampus.cn.Background;
import com.miretor.android.smartcampus.cn.R;
import com.wk.db.sqlite.DbHelper;
import com.wk.parents.activity.LoadingActivity;
import com.wk.parents.activity.LoginActivity;
import com.wk.parents.activity.NewMainactivity;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.utils.UesrInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.campus.CampusServer;

/**
 * Test helper: the campus server replacement on 127.0.0.1 (started once, reset for each test,
 * named to the app through the "campus.server" setting that https.Path reads), waiting for the
 * network replies on the main looper, starting the Activities that the app starts, and reading
 * screens.
 */
public final class Campus {
	private static CampusServer server;

	/** The server, back at its seed data. */
	public static synchronized CampusServer server() {
		if (server == null) {
			server = new CampusServer("stubs/data/campus.json");
			try {
				System.setProperty("campus.server", server.start());
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		server.reset();
		try {
			// the app's singletons live as long as its process: a test is a new process
			java.lang.reflect.Field db = DbHelper.class.getDeclaredField("mInstance");
			db.setAccessible(true);
			db.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		ScreenManager.getScreenManager().clearAllActivity();
		UesrInfo.clearsave();
		return server;
	}

	/** Starts the launcher Activity, lets its 2 s pass and its tables be made; returns the screen that it opens. */
	public static Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity welcome = start(intent);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().endsWith("WelComeActivity$TabThread")) {
				try {
					thread.join(10000);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return next(welcome);
	}

	/**
	 * Ends the test's network work: runs the main looper until no request of loopj's (the app's
	 * HttpUtils, the Qiniu stand-in) or thread of the app's is running and all replies have run.
	 * Each campus test calls it when it ends.
	 */
	public static void settle() {
		Background.settle("com.wk.", "com.loopj.", "com.qiniu.", "com.nostra13.");
	}

	/** Runs the main looper until the condition holds (the replies come on other threads). */
	public static void waitFor(Callable<Boolean> condition) {
		Background.waitFor(condition);
	}

	/** The next Activity that from started, as the system would start it. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no Activity started by " + from.getClass().getSimpleName());
		}
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts that the view and its children show, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Logs in through the login screen and returns the main screen that it opens. */
	public static NewMainactivity login(String account, String password) {
		Activity screen = launch();
		if (screen instanceof LoadingActivity) {
			click(screen, R.id.btn_lading);
			screen = next(screen);
		}
		final LoginActivity login = (LoginActivity) screen;
		type(login, R.id.et_username, account);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return (NewMainactivity) next(login);
	}
}
