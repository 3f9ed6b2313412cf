/*
 * Holds one download's URL, target directory, file path, resume offset and listener; identity is
 * the URL alone.
 */
package com.selravan.kids.download;

import android.text.TextUtils;

import com.selravan.kids.util.FileUtils;

import java.io.File;

public final class DownloadTask {
	public String url;
	public String saveDir;
	public String filePath;
	public long breakpoint = 0l;
	public DownloadListener listener;

	public DownloadTask(String url, String saveDir, long breakpoint,DownloadListener listener) {
		this.url = url;
		this.saveDir = saveDir;
		this.breakpoint = breakpoint;
		this.listener = listener;
		this.filePath = saveDir + File.separator + FileUtils.fileName(url);
	}

	/**
	 * Used to build lookup probes; the other fields stay null or zero.
	 */
	public DownloadTask(String url) {
		this.url = url;
	}

	@Override
	public final boolean equals(Object o) {
		DownloadTask other = (DownloadTask) o;
		return this.url.equals(other.url);
	}

	@Override
	public final int hashCode() {
		// Empty URLs fall back to identity hashing.
		return TextUtils.isEmpty(url) ? super.hashCode() : url.hashCode();
	}

}
