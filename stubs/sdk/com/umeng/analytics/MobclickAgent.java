/*
 * Stand-in for Umeng's MobclickAgent (analytics). The one version that a registry serves lacks
 * updateOnlineConfig, which the app calls; analytics reach Umeng's servers, so this stand-in
 * only has the calls and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
