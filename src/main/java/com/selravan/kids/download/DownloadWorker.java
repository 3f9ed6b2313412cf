/*
 * Downloads one URL into its task's file on a background thread, appending from a resume offset
 * and publishing every state change to observers. start2 marks the worker as in progress,
 * notifies, then spawns the thread that executes run. Observers are called synchronously on
 * whichever thread changes state and read state, position and total length through the getters.
 */
package com.selravan.kids.download;

import android.util.Log;

import com.selravan.kids.util.FileUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Observable;

public final class DownloadWorker extends Observable implements Runnable{
	
	private DownloadManager manager;
	private long position;
	private long totalLength;
	private DownloadTask task;
	private int state;
	
	static final int DOWNLOAD_COMPLETE = 2;
	static final int DOWNLOAD_CANCEL = 3;// 取消
	static final int DOWNLOAD_ERROR = 4;// 错误
	static final int DOWNLOAD_PAUSE = 1;// 暂停
	static final int DOWNLOAD_PROGRESS = 0;// 进度
	
	public DownloadWorker(DownloadManager manager, DownloadTask task) {
		this.manager = manager;
		this.position = task.breakpoint;
		this.totalLength = 0;
		this.state = -1;
		this.task = task;
		notifyChanged();
	}
	
	private void markFailed() {
		state = DOWNLOAD_ERROR;
		notifyChanged();
	}
	
	private HttpURLConnection openConnection2() {
		HttpURLConnection connection = null;
		try {
			if (manager.isWapNetwork()) {
				// On a WAP network the request goes through a fixed HTTP proxy address instead of
				// connecting directly.
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
				connection = (HttpURLConnection) new URL(task.url).openConnection(proxy);
			} else {
				connection = (HttpURLConnection) new URL(task.url).openConnection();
			}
			connection.setDoOutput(false);
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
			// A non-zero position requests only the remaining bytes, e.g. position 1000 sends
			// "bytes=1000-".
			if (position != 0) {
				connection.setRequestProperty("RANGE", "bytes=" + String.valueOf(position) + "-");
			}
		} catch (Exception e) {
			Log.w("", e);
			markFailed();
		}
		return connection;
	}
	
	private void notifyChanged() {
		setChanged();
		notifyObservers();
	}
	
	public final String getUrl() {
		return task.url;
	}
	
	public final long getPosition() {
		return position;
	}
	
	public final String getSaveDir() {
		return task.saveDir;
	}
	
	public final long getTotalLength() {
		return totalLength;
	}
	
	public final float getProgress() {
		// Percent of totalLength reached, e.g. 2500 of 10000 bytes gives 25.0.
		return (float) position / totalLength * 100;
	}
	
	public final int getStatus() {
		return state;
	}
	
	public final void start2() {
		state = DOWNLOAD_PROGRESS;
		notifyChanged();
		
		new Thread(this).start();
	}

	@Override
	public final void run() {
		InputStream input = null;
		FileOutputStream output = null;
		
		if(task.listener!=null)task.listener.onDownBefore();
		
		try {
			// A saved offset is dropped when its partial file is gone; with no offset, an existing
			// file is reported complete when its length equals a known total, otherwise deleted so
			// the download starts fresh.
			if (position != 0) {
				if (!FileUtils.fileExists(task.filePath)) {
					position = 0;
				}
			} else if (FileUtils.fileExists(task.filePath)) {
				if (totalLength > 0 && totalLength == FileUtils.fileLength(task.filePath)) {
					//已经下载完成
					position = totalLength;
					state = DOWNLOAD_COMPLETE;
					notifyChanged();
					return;
				}
				FileUtils.deleteFileOrDir(task.filePath);
			}
		
			HttpURLConnection connection = this.openConnection2();
			// openConnection2 sets DOWNLOAD_ERROR when it throws, which ends the run here.
			if (state >= DOWNLOAD_ERROR) {
				markFailed();
				return;
			}
			if (connection != null && connection.getResponseCode() / 100 == 2) {
				String range = connection.getHeaderField("Content-Range");
				// Without a Content-Range total the server sent the whole file, so any partial
				// file is deleted and counting restarts at 0.
				if ((range == null || !range.contains("/")) && FileUtils.fileExists(task.filePath)) {
					FileUtils.deleteFileOrDir(task.filePath);
					position = 0;
				}
				int contentLength = connection.getContentLength();
				// Total is the offset plus the remaining body, e.g. offset 1000 and body 4000 give
				// 5000; with no body length the Content-Range total is tried, and the run fails if
				// neither is positive.
				totalLength = contentLength > 0 ? position + contentLength : contentLength;
				if (totalLength <= 0){
					int length = connection.getContentLength();
					length = (length <= 0 && range != null && range.contains("/")) ? Integer.parseInt(range.substring(range.lastIndexOf("/") + 1)) : length;
					if (length <= 0) {
						markFailed();
						return;
					}
				}
				// Append mode makes resumed bytes follow those already on disk.
				output = new FileOutputStream(task.filePath, true);
				try {
					input = connection.getInputStream();
					byte[] buffer = new byte[8092];
					while (state==DOWNLOAD_PROGRESS) {
						int len = input.read(buffer);
						if (len==-1) {
							break;
						}
						output.write(buffer, 0, len);
						position = position + len;
						notifyChanged();
						// Each chunk of up to 8092 bytes triggers a progress notification and the
						// 200 ms pause throttles reads; reaching totalLength switches to
						// DOWNLOAD_COMPLETE, which ends the loop.
						Thread.sleep(200);
						if(position==totalLength){
							state = DOWNLOAD_COMPLETE;
							notifyChanged();
						}
					}
				// The stream ending while still in progress also counts as completion, with
				// position reset to 0.
				if(state==DOWNLOAD_PROGRESS){//读取结束，标记为完成
					position=0;
					state = DOWNLOAD_COMPLETE;
				}
				notifyChanged();
				} catch (Exception e) {
					markFailed();
				} finally {
					if (output != null) {
						try {
							output.close();
						} catch (Exception ignored) {
						}
					}
					if (input != null) {
						try {
							input.close();
						} catch (Exception ignored) {
						}
					}
				}
			} else {
				markFailed();
			}
		} catch (Exception e) {
			markFailed();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception ignored) {
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

}
