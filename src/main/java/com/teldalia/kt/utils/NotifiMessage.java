/*
 * Posts status-bar alerts. Each public notify method picks a target activity and message strings
 * and hands them to useNotifi, which builds a notification with sound and vibration that opens
 * that activity. The six-argument useNotifi always posts under id 0, so each such alert replaces
 * the previous one, while notifyVoice passes its own id. mNotificationManager is static and is
 * reassigned on every post.
 */
package com.teldalia.kt.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.teldalia.kt.ActivityPager;
import com.teldalia.kt.LogInActivity;
import com.teldalia.kt.R;

public class NotifiMessage {

	/**
	 * Null until the first notification, then reassigned from the context at each useNotifi call.
	 */
	public static NotificationManager mNotificationManager;

	public static int getIcon() {
		return R.drawable.logo_logo;
	}

	/**
	 * 用户其他地方登录
	 */
	public static void notifyKotOffLine(final Context context) {
		// 通知, PendingIntent
		Intent notificationIntent = new Intent(context, LogInActivity.class);
		// Taps open LogInActivity; the same string serves as ticker and body.
		useNotifi(context, getIcon(),
				context.getString(R.string.dialog_err_more_user_login), context.getString(R.string.dialog_err_title),
				context.getString(R.string.dialog_err_more_user_login), notificationIntent);
	}

	/**
	 * 电量不足 提醒
	 */
	public static void notifyPower(final Context context, final int power, String titleName) {

		Intent notificationIntent = new Intent(context, ActivityPager.class);
		// power_notify_power is formatted with titleName and then power, so its placeholders must
		// accept them in that order.
		useNotifi(context, getIcon(),
				String.format(context.getString(R.string.power_notify_power), titleName, power),
				context.getString(R.string.title_warning),
				String.format(context.getString(R.string.power_notify_power), titleName, power), notificationIntent);

	}

	/**
	 * 报警提示
	 */
	public static void notifyHit(final Context context, final int id, String titleName) {

		Intent notificationIntent = new Intent(context, ActivityPager.class);
		useNotifi(context, getIcon(), String.format(context.getString(R.string.hit_notify_level), titleName),
				context.getString(R.string.title_warning),
				String.format(context.getString(R.string.hit_notify_level), titleName), notificationIntent);

	}

	/**
	 * 低功耗蓝牙断开
	 */
	public static void notifyBluDisconnect(final Context context) {

		Intent notificationIntent = new Intent(context, ActivityPager.class);
		useNotifi(context, getIcon(), context.getString(R.string.blu_notify_dis),
				context.getString(R.string.title_warning), context.getString(R.string.blu_notify_dis),
				notificationIntent);

	}
	
	/**
	 * 手表脱落处理
	 * @param context
	 */
	public static void notifyWatchDisconnect(final Context context,String smsnum,String name) {

		Intent notificationIntent = new Intent(context, ActivityPager.class);
		// These extras travel with the tap to ActivityPager, but a later ActivityPager alert that
		// shares the same PendingIntent replaces them with its own.
		notificationIntent.putExtra("disconnect", "The watch disconnect");
		notificationIntent.putExtra("disconnect_num", smsnum);
		useNotifi(context, getIcon(), String.format(context.getString(R.string.watch_taken_off),name),
				context.getString(R.string.title_warning),
				String.format(context.getString(R.string.watch_taken_off),name), notificationIntent);

	}

	/**
	 * 手机出区域
	 */
	public static void notifiOutOfArea(final Context context, String SharepfsKey,String titleName) {
		// 通知, PendingIntent
		Intent notificationIntent = new Intent(context, ActivityPager.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Utils.setSharedPreferencesAll(context, SharepfsKey, "key_out_area");
		useNotifi(context, getIcon(), String.format(context.getString(R.string.out_of_areas),titleName),
				context.getString(R.string.title_warning),
				String.format(context.getString(R.string.out_of_areas),titleName), notificationIntent);
	}

	/**
	 * 新语音提醒
	 */
	public static void notifyVoice(final Context context,final int notifivoiceId) {
		// 通知, PendingIntent
		Intent notificationIntent = new Intent(context, ActivityPager.class);
		useNotifi(context, getIcon(), context.getString(R.string.notify_new_voice),
				context.getString(R.string.notify_new_voice), context.getString(R.string.notify_new_voice_msg), notificationIntent,notifivoiceId);
	}

	@SuppressWarnings("deprecation")
	private static void useNotifi(Context context, int icon, CharSequence tickertext,
			CharSequence contentTitle, CharSequence contentText, Intent notificationIntent) {

		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 状态栏通知
		Notification n = new Notification(icon, tickertext, System.currentTimeMillis());
		n.defaults |= Notification.DEFAULT_SOUND;
		// The first value is the delay before starting, so the pattern waits 1000 ms, vibrates
		// 1000 ms, pauses 1000 ms and vibrates 1000 ms once.
		n.vibrate = new long[] { 1000, 1000, 1000, 1000 };
		// Ongoing keeps the alert from being swiped away, and auto-cancel removes it when the user
		// taps it.
		n.flags |= Notification.FLAG_ONGOING_EVENT;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		// Request code 0 for every alert means that intents differing only in extras share one
		// PendingIntent, and FLAG_UPDATE_CURRENT overwrites its extras with this intent's.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		// Fixed id 0 makes each call replace whatever notification is shown under id 0, including
		// an earlier alert of a different kind.
		mNotificationManager.notify(0, n);
    }
	
	/**
	 * Same build as the overload above, but posted under the caller's id, so with any id other
	 * than 0 it sits beside the id 0 alert.
	 */
	@SuppressWarnings("deprecation")
	private static void useNotifi(Context context, int icon, CharSequence tickertext,
			CharSequence contentTitle, CharSequence contentText, Intent notificationIntent,int id) {

		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 状态栏通知
		Notification n = new Notification(icon, tickertext, System.currentTimeMillis());
		n.defaults |= Notification.DEFAULT_SOUND;
		n.vibrate = new long[] { 1000, 1000, 1000, 1000 };
		n.flags |= Notification.FLAG_ONGOING_EVENT;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		mNotificationManager.notify(id, n);
    }
	
	private static void useNotiFiBuilder() {
	}

}
