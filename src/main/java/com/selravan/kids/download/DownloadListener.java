/*
 * Callbacks a download reports through: before start, each progress step, pause, cancel, error and
 * completion, each with its task.
 */
package com.selravan.kids.download;

public interface DownloadListener {
	void onDownBefore();
	
	void onDownFinished(DownloadTask task);
	
	void onDowning(long position, long totalLength, float progress,DownloadTask task);
	
	void onPauseDown(DownloadTask task);
	
	void onCancelDown(DownloadTask task);
	
	void onDownError(long position, float progress, DownloadTask task);

}
