/*
 * Queues downloads and runs at most maxTasks of them at once, keeping entries in a waiting queue,
 * a running map or a paused map, all matched by URL. download builds a task whose start offset is
 * the saved breakpoint, attaches the shared observer to its worker and enqueues it, and
 * startWaiting promotes entries while slots are free. The observer later removes entries from the
 * running map as workers report pause, completion, cancel or error, and calls startWaiting to
 * refill freed slots.
 */
package com.selravan.kids.download;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selravan.kids.database.DownloadDbHelper;

import java.util.HashMap;
import java.util.Vector;

public final class DownloadManager {
	
	private static DownloadManager instance = null;
	private Application application;
	DownloadDbHelper database;
	
	private int maxTasks = 3;
	private Vector<DownloadEntry> waitingQueue = new Vector<DownloadEntry>(10);
	private HashMap<String, DownloadEntry> runningTasks = new HashMap<String, DownloadEntry>(maxTasks);
	HashMap<String, DownloadEntry> pausedTasks = new HashMap<String, DownloadEntry>();
	private DownloadObserver observer = new DownloadObserver(this);
	
	private DownloadManager(Application application,DownloadDbHelper database) {
		this.application = application;
		this.database = database;
	}
	
	/**
	 * Reads the saved resume offset for a URL from the download table; returns 0 when there is no
	 * row or when the query or column lookup throws.
	 */
	private long queryBreakpoint(String url) {
		long breakpoint = 0;
		Cursor cursor = null;
		try {
			cursor = database.queryByColumn("download", "url", url);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				breakpoint = cursor.getLong(cursor.getColumnIndexOrThrow("breakpoint"));
			}
		} catch (Exception e) {
		} finally {
			if(cursor!=null)
				cursor.close();
		}
		return breakpoint;
	}
	
	/**
	 * Only the first call's arguments are used; later calls return the existing instance.
	 */
	public static synchronized DownloadManager getInstance(Application application,DownloadDbHelper database) {
		if (instance == null) {
			instance = new DownloadManager(application,database);
		}
		return instance;
	}
	
	/**
	 * Looks up a running entry by URL and, when del is true, also removes it, which frees a slot
	 * for startWaiting.
	 */
	synchronized DownloadEntry takeRunning(String url, boolean del) {
		DownloadEntry entry = null;
		if ((entry = runningTasks.get(url)) != null) {
			if (del) {
				runningTasks.remove(url);
			}
		}
		return entry;
	}
	
	private synchronized void updateListener(String url, DownloadListener listener) {
		DownloadEntry entry = null;
		if ((entry = findWaiting(url)) != null) {
			entry.task.listener = listener;
		} else if ((entry = takeRunning(url, false)) != null) {
			entry.task.listener = listener;
		} else if ((entry = findPaused(url)) != null) {
			entry.task.listener = listener;
		}
	}
	
	private DownloadEntry findWaiting(String url) {
		int index = waitingQueue.indexOf(new DownloadEntry(url));
		return index == -1 ? null : waitingQueue.get(index);
	}
	
	/**
	 * @category 执行下载
	 */
	final synchronized void startWaiting() {
		if (!waitingQueue.isEmpty() && runningTasks.size() < maxTasks) {
			// Fills only the free slots, e.g. 2 running and 5 waiting with maxTasks 3 gives count
			// 1; entries leave in FIFO order and each worker starts its own thread.
			int count = Math.min(waitingQueue.size(), maxTasks - runningTasks.size());
			for (int i = 0; i < count; i++) {
				DownloadEntry entry = waitingQueue.remove(0);
				runningTasks.put(entry.task.url, entry);
				entry.worker.start2();
			}
		}
	}
	
	private DownloadEntry findPaused(String url) {
		DownloadEntry entry;
		return (entry = pausedTasks.get(url)) == null ? null : entry;
	}
	
	public final void download(String url, String saveDir, DownloadListener listener) {
		// A URL already waiting, running or paused is not queued twice; only its listener is
		// replaced.
		if (findWaiting(url) != null || takeRunning(url, false) != null || findPaused(url) != null) {
			updateListener(url, listener);
		} else {
			DownloadTask task = new DownloadTask(url, saveDir, queryBreakpoint(url), listener);
			DownloadWorker worker = new DownloadWorker(this, task);
			observer.observe(worker);
			waitingQueue.add(new DownloadEntry(worker, task));
			startWaiting();
		}
	}
	

	public final boolean isWapNetwork() {
		boolean result = false;
		if (application != null) {
			ConnectivityManager cm = (ConnectivityManager)application.getSystemService(Context.CONNECTIVITY_SERVICE);
			try {
				NetworkInfo info = cm.getActiveNetworkInfo();
				String extraInfo = info.getExtraInfo();
				if (extraInfo != null && extraInfo.trim().length() > 0) {
					extraInfo = extraInfo.toLowerCase();
					int idx = extraInfo.indexOf(":");
					// Cuts any suffix after a colon past index 1, so extra info like "abcwap:xyz"
					// becomes "abcwap" and counts as WAP; any exception, including a null active
					// network, leaves the result false.
					extraInfo = idx > 1 ? extraInfo.substring(0, idx) : extraInfo;
					if (extraInfo.endsWith("wap")) {
						result = true;
					}
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

}
