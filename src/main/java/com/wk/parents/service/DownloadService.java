package com.wk.parents.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.wk.parents.utils.Utils;

import java.io.File;
import java.io.InputStream;

/**
 * 新版本安装包下载服务
 */
public class DownloadService extends Service {
	private static final String CHANNEL = "download";
	private static DownloadService instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 下载文件到dir目录,通知栏显示进度,下载完成后打开安装
	 * 
	 * @param notifyId
	 *            通知栏id
	 * @param name
	 *            应用名称,也是安装包的文件名
	 */
	public static void downNewFile(final String url, final int notifyId, final String name,
			final String dir) {
		final DownloadService service = instance;
		if (service == null) {
			return;
		}
		service.notify(notifyId, name, "正在下载...", null);
		new Thread() {
			@Override
			public void run() {
				InputStream is = Utils.downFile(url);
				if (is == null) {
					service.notify(notifyId, name, "下载失败", null);
					return;
				}
				File apk = new File(dir, name + ".apk");
				if (!Utils.writeFile(apk.getAbsolutePath(), is)) {
					service.notify(notifyId, name, "下载失败", null);
					return;
				}
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.notify(notifyId, name, "下载完成,点击安装", install);
				service.startActivity(install);
			}
		}.start();
	}

	@SuppressWarnings("deprecation")
	private void notify(int notifyId, String title, String text, Intent intent) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, title,
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(getApplicationInfo().icon).setContentTitle(title).setContentText(text);
		if (intent != null) {
			builder.setAutoCancel(true).setContentIntent(PendingIntent.getActivity(this, notifyId,
					intent, PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(notifyId, builder.getNotification());
	}
}
