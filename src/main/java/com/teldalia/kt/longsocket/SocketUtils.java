package com.teldalia.kt.longsocket;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

/**
 * 启动、停止长连接服务 SavService；连接建立前持有唤醒锁
 */
public class SocketUtils {

	private static PowerManager.WakeLock wakeLock;

	public static void startSavService(Context context) {
		lock(context);
		context.startService(new Intent(context, SavService.class));
	}

	public static void stopSavService(Context context) {
		context.stopService(new Intent(context, SavService.class));
		unlock(context);
	}

	public static boolean hasNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static synchronized void lock(Context context) {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "lovearound:socket");
			wakeLock.setReferenceCounted(false);
		}
		wakeLock.acquire(60 * 1000);
	}

	/** 连接已建立（或放弃），释放唤醒锁 */
	public static synchronized void unlock(Context context) {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
