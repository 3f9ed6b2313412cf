/*
 * Stand-in for the Baidu push SDK's PushManager (the SDK is not served by any registry, and its
 * push service works through Baidu's own servers, which are not rebuilt). Only the members that
 * the app calls. startWork binds this app on this device: it answers the app's receiver (a
 * PushMessageReceiver) with a user id and a channel id made at the first bind and kept after;
 * no push channel is opened, so no push arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences ids = context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
		if (!ids.contains("channel_id")) {
			SecureRandom random = new SecureRandom();
			ids.edit().putString("user_id", Long.toString(random.nextLong() & Long.MAX_VALUE))
					.putString("channel_id", Long.toString(random.nextLong() & Long.MAX_VALUE)).commit();
		}
		context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra("user_id", ids.getString("user_id", "")).putExtra("channel_id", ids.getString("channel_id", "")));
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
	}
}
