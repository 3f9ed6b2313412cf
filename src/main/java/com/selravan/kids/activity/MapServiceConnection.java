package com.selravan.kids.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selravan.kids.extra.push.MessageFetcher;

final class MapServiceConnection implements ServiceConnection {
	final MyMainActivity mainActivity;

	MapServiceConnection(MyMainActivity a) {
		mainActivity = a;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		mainActivity.messageFetcher = (MessageFetcher) service;
		mainActivity.messageFetcher.attach(mainActivity);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		MyMainActivity.clearServiceConnection(mainActivity);
	}
}
