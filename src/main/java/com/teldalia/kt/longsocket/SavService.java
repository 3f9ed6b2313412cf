package com.teldalia.kt.longsocket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.teldalia.kt.utils.DES;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.Utils;

/**
 * 长连接服务：在后台线程运行 ShakeAndVibrate.loop()，连接 Utils 中设置的服务器，
 * 以保存的用户名与密码登录；服务停止时结束连接
 */
public class SavService extends Service {

	private static Thread loopThread;
	private static ShakeAndVibrate sav;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 密钥取自 LogInActivity 的本地方法，需在主线程取一次
		DES.getCodeKey();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		synchronized (SavService.class) {
			if (sav == null || loopThread == null || !loopThread.isAlive() || !ShakeAndVibrate.loopState) {
				final Thread previous = loopThread;
				final ShakeAndVibrate next = new ShakeAndVibrate(getApplicationContext(), null,
						Utils.getHostStr(this), Utils.getHostPort(this),
						Utils.getStringSharedPreferences(this, "key_user"),
						Utils.getStringSharedPreferences(this, "socket_pass"));
				sav = next;
				loopThread = new Thread("SavService") {
					@Override
					public void run() {
						if (previous != null) {
							try {
								previous.join();
							} catch (InterruptedException e) {
								return;
							}
						}
						ShakeAndVibrate.loopState = true;
						next.loop();
					}
				};
				loopThread.start();
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.i("SavService", "onDestroy");
		synchronized (SavService.class) {
			ShakeAndVibrate.loopState = false;
			final ShakeAndVibrate current = sav;
			final Thread old = loopThread;
			sav = null;
			if (current != null) {
				// 关闭连接并等待旧的循环结束；再次启动服务时新循环在它之后开始
				loopThread = new Thread("SavService-stop") {
					@Override
					public void run() {
						try {
							current.stop();
							if (old != null) {
								old.interrupt();
								old.join();
							}
						} catch (InterruptedException e) {
						}
					}
				};
				loopThread.start();
			}
		}
		super.onDestroy();
	}
}
