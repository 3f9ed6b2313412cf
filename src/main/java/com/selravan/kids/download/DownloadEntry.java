/*
 * Pairs a download task with the worker that runs it; equality and hashing defer to the task, so
 * entries match by URL in queues and maps.
 */
package com.selravan.kids.download;

public final class DownloadEntry {
	public DownloadWorker worker;
	public DownloadTask task;

	public DownloadEntry(DownloadWorker worker, DownloadTask task) {
		this.worker = worker;
		this.task = task;
	}

	public DownloadEntry(String url) {
		task = new DownloadTask(url);
	}

	@Override
	public final boolean equals(Object o) {
		DownloadEntry entry = (DownloadEntry) o;
		return this.task.equals(entry.task);
	}

	@Override
	public final int hashCode() {
		return task.hashCode();
	}

}
