/*
 * Starts and stops LoveRoundService, setting the shared Utils.thread_flag that keeps its polling
 * loop alive.
 */
package com.teldalia.kt.services;

import android.content.Context;
import android.content.Intent;

import com.teldalia.kt.utils.Utils;

public class ServiceUtils {

	/**
	 * 开启服务
	 * 
	 * @param context
	 */
	public static void startLoveRoundService(Context context) {
		// Set before startService so the loop started in onCreate does not exit at once.
		Utils.thread_flag = true;
		Intent i = new Intent(context, LoveRoundService.class);
		context.startService(i);
	}

	/**
	 * 停止服务
	 * 
	 * @param context
	 */
	public static void stopLoveRoundService(Context context) {
		// Cleared so the polling thread ends after its current sleep; stopService alone leaves it
		// looping.
		Utils.thread_flag = false;
		Intent i = new Intent(context, LoveRoundService.class);
		context.stopService(i);
	}
}
