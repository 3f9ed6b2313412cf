package com.teldalia.kt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;

import com.daldario.kt.sdk.ILoveNetWork;
import com.daldario.kt.sdk.LoveSdk;
import com.miretor.android.smartcampus.cn.Background;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.longsocket.SavService;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.services.LoveRoundService;
import com.teldalia.kt.utils.PreferenceUtil;
import com.teldalia.kt.utils.Utils;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import server.tracker.TrackerServer;

/**
 * Tracker tests: starts the tracker server replacement, points LoveSdk's settings at it, and does
 * what Android does with the services that the app starts and stops (Robolectric only records them).
 */
public class TrackerTestSupport {

	public final Application app = RuntimeEnvironment.getApplication();
	public final TrackerServer server = new TrackerServer(new File("stubs/data/tracker.json"));
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

	public TrackerTestSupport() throws Exception {
		resetStatics();
		// ActivityManager.getRunningTasks reports the Activity in front, as on a device
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
				onTop(activity);
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle state) {
				onTop(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
		server.start();
		LoveSdk.setUrl(app, server.url());
		PreferenceUtil.setUrl2(app, String.valueOf(server.socketPort()));
	}

	/** A started Activity is on top of its task from its creation on. */
	private void onTop(Activity activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** Ends the services and the server. */
	public void close() throws Exception {
		ShakeAndVibrate.loopState = false;
		// services asked for but not yet started are dropped
		while (shadowOf(app).getNextStartedService() != null) {
		}
		for (ServiceController<? extends Service> c : services.values()) {
			c.destroy();
		}
		services.clear();
		Utils.thread_flag = false;
		server.stop();
		// the socket loop ends, and what the background threads post still runs in this test
		waitFor(() -> !socketThreadsAlive(), 5000);
		// LoveRoundService's poll loop sees the flag after its sleep: it ends now, before a next
		// test sets the flag again
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (runs(thread, LoveRoundService.class.getName())) {
				thread.interrupt();
				thread.join(5000);
			}
		}
		Background.settle("com.teldalia.", "com.daldario.", "com.androidquery.");
	}

	private static boolean runs(Thread thread, String cls) {
		for (StackTraceElement frame : thread.getStackTrace()) {
			if (frame.getClassName().startsWith(cls)) {
				return true;
			}
		}
		return false;
	}

	private static boolean socketThreadsAlive() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("SavService") && thread.isAlive()) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper and starts or stops the services that the app asked for. */
	public void pump() {
		ShadowApplication shadow = shadowOf(app);
		Intent intent;
		while ((intent = shadow.getNextStoppedService()) != null) {
			ServiceController<? extends Service> c = services.remove(intent.getComponent().getClassName());
			if (c != null) {
				c.destroy();
			}
		}
		while ((intent = shadow.getNextStartedService()) != null) {
			ComponentName component = intent.getComponent();
			String name = component.getClassName();
			ServiceController<? extends Service> c = services.get(name);
			if (c == null) {
				c = create(name, intent);
				if (c == null) {
					continue;
				}
				services.put(name, c);
			}
			c.startCommand(0, 1);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ServiceController<? extends Service> create(String name, Intent intent) {
		if (SavService.class.getName().equals(name)) {
			return Robolectric.buildService(SavService.class, intent).create();
		}
		if (LoveRoundService.class.getName().equals(name)) {
			return Robolectric.buildService(LoveRoundService.class, intent).create();
		}
		return null;
	}

	/** Logs in over the socket as the tracker's own login does (LoveSdk) and waits for the children. */
	public void login(String user, String password) throws Exception {
		final boolean[] done = new boolean[1];
		LoveSdk.init(app);
		LoveSdk.login(app, user, password, new ILoveNetWork() {
			public void netErr() {
			}

			public void netOverDute() {
			}

			public void requestErr(int code, String message) {
			}

			public void serverErr() {
			}

			public void getNetSucceed() {
				done[0] = true;
			}
		});
		waitFor(() -> done[0], 10000);
	}

	/** Opens the map page as LoveSdk.startLove does after that login. */
	public ActivityController<ActivityPager> startPager() throws Exception {
		Intent intent = new Intent(app, ActivityPager.class).putExtra("startFromLoad", true).putExtra("sdk", true);
		ActivityController<ActivityPager> c = Robolectric.buildActivity(ActivityPager.class, intent).setup();
		pump();
		return c;
	}

	/** Starts LogInActivity and lets its splash pass. */
	public LogInActivity startLogInActivity() throws Exception {
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return login;
	}

	/** Fills LogInActivity's form and taps its login button. */
	public void fillLogInForm(LogInActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.am_name)).setText(user);
		((EditText) login.findViewById(R.id.am_pass)).setText(password);
		login.findViewById(R.id.am_btn_load).performClick();
	}

	/** Logs in with LogInActivity's form and opens the map page that it starts. */
	public ActivityPager openByLoginForm(String user, String password) throws Exception {
		Utils.setSharedPreferencesAll(app, true, "lovearound_help");
		LogInActivity login = startLogInActivity();
		fillLogInForm(login, user, password);
		waitFor(login::isFinishing, 10000);
		ActivityPager pager = Robolectric.buildActivity(ActivityPager.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
		pump();
		return pager;
	}

	/** The map page ignores a click that follows another within half a second. */
	public void pause() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Thread.sleep(600);
	}

	/** Clicks one of the map page's seven icons: its copy grows, and the click acts when that animation ends. */
	public void clickIcon(ActivityPager a, int id) throws Exception {
		pause();
		View icon = a.findViewById(id);
		icon.performClick();
		ViewGroup copies = (ViewGroup) a.findViewById(R.id.line_map_seven_icon2);
		Animation grow = copies.getChildAt(((ViewGroup) icon.getParent()).indexOfChild(icon)).getAnimation();
		if (grow != null && !grow.hasEnded()) {
			long now = AnimationUtils.currentAnimationTimeMillis();
			grow.getTransformation(now, new Transformation());
			grow.getTransformation(now + 10000, new Transformation());
		}
		pump();
	}

	public boolean isRunning(Class<? extends Service> service) {
		return services.containsKey(service.getName());
	}

	/** Pumps until the condition holds; fails after the timeout. */
	public void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			pump();
			Thread.sleep(20);
		}
		pump();
	}

	/** The app keeps these in statics; a new test starts without them. */
	private static void resetStatics() throws Exception {
		Field db = LoveAroundDataBase.class.getDeclaredField("loveAroundDBase");
		db.setAccessible(true);
		db.set(null, null);
		ShakeAndVibrate.isConnected.set(false);
		ActivityPager.listChild.clear();
		ActivityPager.bitmapsMap.clear();
		Utils.trackerState.clear();
		BaseActivity.listActivity.clear();
	}
}
