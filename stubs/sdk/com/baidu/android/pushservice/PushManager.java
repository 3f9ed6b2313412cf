/*
 * Stand-in for the Baidu push SDK's PushManager (the SDK is not served by any registry, and its
 * push service works through Baidu's own servers, which are not rebuilt). Only the members that
 * the app calls; no push channel is opened, so no push arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
	}
}
