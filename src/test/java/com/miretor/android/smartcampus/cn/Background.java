package com.miretor.android.smartcampus.cn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper for all three parts. Robolectric keeps one sandbox (the app's statics, the main
 * looper, the threads that tests started) for all test classes of one configuration, and empties
 * the main looper's queue between tests; a reply that comes after its test has ended runs in the
 * next test, into Activities whose Application and files are gone. So what a test started ends in
 * that test: settle runs the main looper until no thread runs the code of the given packages and
 * nothing has moved for a quiet time.
 */
public final class Background {

	private static final long QUIET = 250;

	private static final long TIMEOUT = 20000;

	public static void settle(String... packages) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + TIMEOUT;
		long quietSince = System.currentTimeMillis();
		Set<Thread> threads = new HashSet<Thread>();
		while (true) {
			main.idle();
			Set<Thread> now = new HashSet<Thread>();
			String busy = busy(packages, now);
			if (busy == null && !now.equals(threads)) {
				busy = "threads started or ended";
			}
			threads = now;
			if (busy != null || !main.isIdle()) {
				quietSince = System.currentTimeMillis();
				if (quietSince > end) {
					throw new AssertionError("the test's background work did not end: " + busy);
				}
			} else if (System.currentTimeMillis() - quietSince >= QUIET) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper until the condition holds (the replies come on other threads); fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				Thread.sleep(5);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The first thread found running code of the packages, or null; collects the live threads. */
	private static String busy(String[] packages, Set<Thread> threads) {
		String busy = null;
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			threads.add(e.getKey());
			if (busy != null || e.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : e.getValue()) {
				for (String p : packages) {
					if (busy == null && frame.getClassName().startsWith(p)) {
						busy = e.getKey().getName() + " at " + frame;
					}
				}
			}
		}
		return busy;
	}
}
