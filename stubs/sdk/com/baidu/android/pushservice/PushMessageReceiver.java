/*
 * Stand-in for the Baidu push SDK's PushMessageReceiver, the base class of the app's push
 * receiver: it hands the bind result that the PushManager stand-in broadcasts to onBind.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	@Override
	public void onReceive(Context context, Intent intent) {
		onBind(context, intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"));
	}

	public abstract void onBind(Context context, String userId, String channelId);
}
