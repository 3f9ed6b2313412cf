package com.selravan.kids.extra.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selravan.kids.extra.ConfigPrefs;

/**
 * 消息服务：宿主登录时(type 9)记下用户的手机号和渠道；绑定时交出拉取推送消息的MessageFetcher
 */
public class MainService extends Service {
	private MessageFetcher fetcher;

	@Override
	public void onCreate() {
		super.onCreate();
		fetcher = new MessageFetcher(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getIntExtra("type", 0) == 9) {
			ConfigPrefs.putString2(getApplicationContext(), "phonenumber", intent.getStringExtra("phonenumber"));
			ConfigPrefs.putString2(getApplicationContext(), "channel", intent.getStringExtra("channel"));
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return fetcher;
	}

	@Override
	public void onDestroy() {
		fetcher.stop();
		super.onDestroy();
	}
}
