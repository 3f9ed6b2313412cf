package com.selravan.kids.extra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravan.kids.extra.NetClient;

/**
 * 网络状态变化的广播接收者，把变化后是否有可用网络交给onNetStateChange
 */
public abstract class NetStateChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		onNetStateChange(NetClient.isNetworkAvailable(context));
	}

	public abstract void onNetStateChange(boolean isconnect);
}
