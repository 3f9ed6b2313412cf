/*
 * Runs one background download into AppConstants.fileDir and acts as its listener, mirroring
 * progress, completion and failure in a single status-bar notification and announcing events as
 * broadcasts. onCreate prepares the notification; onStart obtains the shared database helper and
 * DownloadManager and queues the download with this service as listener. The callbacks run on the
 * download thread, update the public static isUpgrade and downloadFinish flags, and stop the
 * service once the download completes, pauses, is cancelled or fails.
 */
package com.selravan.kids.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selravan.kids.R;
import com.selravan.kids.database.DownloadDbHelper;
import com.selravan.kids.util.AppConstants;

import java.io.File;

public class UpgradeService extends Service implements DownloadListener{
	private DownloadManager downloadManager;
	private DownloadDbHelper database;
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	private Intent targetIntent = null;
	private PendingIntent contentIntent = null;
	public static String APP_NAME = "儿童卫士";
	/**
	 * True from onStart until the download finishes, pauses, is cancelled or fails.
	 */
	public static boolean isUpgrade = false;
	public static boolean downloadFinish = false;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		targetIntent = new Intent();
		// The pending intent wraps an empty intent, and the same notification object is reused for
		// every update.
		contentIntent = PendingIntent.getActivity(this, 0, targetIntent, 0);
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = APP_NAME+"开始更新";
		notification.flags |= notification.FLAG_AUTO_CANCEL;
		notification.flags |= notification.FLAG_NO_CLEAR;
		notification.setLatestEventInfo(UpgradeService.this, APP_NAME, "0%", contentIntent);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStart(Intent intent, int startId) {
		isUpgrade = true;
		database = DownloadDbHelper.getInstance(getApplication());
		// Calling onStart again while the URL is waiting, running or paused only re-registers this
		// service as listener.
		downloadManager = DownloadManager.getInstance(getApplication(),database);
		//创建目录
		try {
			File file = new File(AppConstants.fileDir);
			if(!file.exists())file.mkdirs();
		} catch (Exception e) {}
		//开始下载
		downloadManager.download(AppConstants.emptyValue,AppConstants.fileDir, this);
	}

	public static String ACTION_UPGRADE_ONDOWNBEFORE = "com.dc.filter.upgradeOnDownBefore";
	@Override
	public void onDownBefore() {//准备下载
		Intent before= new Intent(ACTION_UPGRADE_ONDOWNBEFORE);
		sendBroadcast(before);
	}

	public static String ACTION_UPGRADE_ONDOWNEFINISH = "com.dc.filter.upgradeOnDownFinish";
	@Override
	public void onDownFinished(DownloadTask task) {//下载完毕
		downloadFinish = true;
		Intent downfinish= new Intent(ACTION_UPGRADE_ONDOWNEFINISH);
		downfinish.putExtra("filePath", task.filePath);
		sendBroadcast(downfinish);
		notification.setLatestEventInfo(UpgradeService.this, APP_NAME, "下载完成", contentIntent);
		// Id 0 is used for every notify call, so each update replaces the same notification.
		notificationManager.notify(0, notification);
		isUpgrade = false;
		stopSelf();
	}

	public static String ACTION_UPGRADE_ONDOWNING = "com.dc.filter.upgradeOnDowning";
	@Override
	public void onDowning(long position, long totalLength, float progress,DownloadTask task) {//下载中
		isUpgrade = true;
		// Values above 100 are shown as 99, e.g. 101.5 gives 99, while exactly 100 stays 100.
		int progress1 = (int)progress>100?99:(int)progress;
		notification.setLatestEventInfo(UpgradeService.this, "正在下载", progress1+"%", contentIntent);
		notificationManager.notify(0, notification); 
	}

	public void onResumeDown(DownloadTask task) {//继续下载
	}

	@Override
	public void onPauseDown(DownloadTask task) {//暂停下载
		isUpgrade = false;
		stopSelf();
	}

	public static String ACTION_UPGRADE_ONCANCEL = "com.dc.filter.upgradeOnCancel";
	@Override
	public void onCancelDown(DownloadTask task) {//取消下载
		Intent cancel= new Intent(ACTION_UPGRADE_ONCANCEL);
		sendBroadcast(cancel);
		stopSelf();
		isUpgrade = false;
	}
	
	public static String ACTION_UPGRADE_ONDOWNERROR = "com.dc.filter.upgradeOnError";
	@Override
	public void onDownError(long position,float progress, DownloadTask task) {//下载错误
		notification.setLatestEventInfo(UpgradeService.this, APP_NAME, "下载失败", contentIntent);
		notificationManager.notify(0, notification); 
		stopSelf();
		isUpgrade = false;
	}
	
}
