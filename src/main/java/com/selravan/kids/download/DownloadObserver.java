/*
 * Turns each worker state change into manager bookkeeping and listener callbacks, running on the
 * worker's thread because workers notify observers synchronously.
 */
package com.selravan.kids.download;

import android.content.ContentValues;

import java.util.Observable;
import java.util.Observer;

final class DownloadObserver implements Observer {
	final DownloadManager manager;

	DownloadObserver(DownloadManager manager) {
		this.manager = manager;
	}

	public final void observe(DownloadWorker worker) {
		worker.addObserver(this);
	}

	@Override
	public final void update(Observable observable, Object data) {
		DownloadWorker worker = (DownloadWorker) observable;
		DownloadEntry entry = null;
		ContentValues values;
		switch (worker.getStatus()) {
		case DownloadWorker.DOWNLOAD_PROGRESS:
			entry = manager.takeRunning(worker.getUrl(), false);
			if (entry != null && entry.task.listener != null) {
				entry.task.listener.onDowning(worker.getPosition(), worker.getTotalLength(), worker.getProgress(), entry.task);
			}
		break;
		case DownloadWorker.DOWNLOAD_PAUSE:
			// Removing the entry frees its slot; it is kept in pausedTasks only when it has a
			// listener, then startWaiting refills the slot.
			entry = manager.takeRunning(worker.getUrl(), true);
			if (entry != null && entry.task.listener != null) {
				manager.pausedTasks.put(entry.task.url, entry);
				entry.task.listener.onPauseDown(entry.task);
			}
			manager.startWaiting();
		break;
		case DownloadWorker.DOWNLOAD_COMPLETE:
			// Deleting the saved breakpoint row makes a later download of the same URL start from
			// offset 0.
			manager.database.deleteByColumn("download", "url", worker.getUrl());
			entry = manager.takeRunning(worker.getUrl(), true);
			if (entry != null && entry.task.listener != null) {
				entry.task.listener.onDownFinished(entry.task);
			}
			manager.startWaiting();
		break;
		case DownloadWorker.DOWNLOAD_CANCEL:
			// Cancel removes the entry but, unlike the other end states, does not start a waiting
			// entry.
			entry = manager.takeRunning(worker.getUrl(), true);
			if (entry != null && entry.task.listener != null) {
				entry.task.listener.onCancelDown(entry.task);
			}
		break;
		case DownloadWorker.DOWNLOAD_ERROR:
			entry = manager.takeRunning(worker.getUrl(), true);
			// The reached position and save directory are stored so queryBreakpoint can resume
			// this URL from that byte on a later download.
			values = new ContentValues();
			values.put("url", worker.getUrl());
			values.put("breakpoint", worker.getPosition());
			values.put("savePath", worker.getSaveDir());
			manager.database.upsert("download", values, "url");
			if (entry != null && entry.task.listener != null) {
				entry.task.listener.onDownError(worker.getPosition(), worker.getProgress(), entry.task);
			}
			manager.startWaiting();
		}
	}
}
