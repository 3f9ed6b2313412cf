package com.teldalia.kt.utils;

import android.content.Context;
import android.content.Intent;

import com.teldalia.kt.beens.ChatBean;

/**
 * 应用内广播：长连接、轮询服务收到的数据通知界面
 */
public class SendBroadcasts {

	private static void send(Context context, Intent intent) {
		if (context != null) {
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	}

	public static void sendBoastcastsByImei(String action, String imei, Context context) {
		Intent intent = new Intent(action);
		intent.putExtra("imei", imei);
		send(context, intent);
	}

	public static void sendBoastcastsByImeiByMesasge(String action, String imei, String message, Context context) {
		Intent intent = new Intent(action);
		intent.putExtra("imei", imei);
		intent.putExtra("message", message);
		send(context, intent);
	}

	public static void sendBoastcastsByImeiById(String action, String imei, String id, Context context) {
		Intent intent = new Intent(action);
		intent.putExtra("imei", imei);
		intent.putExtra("id", id);
		send(context, intent);
	}

	// ---------- 语音 ----------

	public static void receiverVoiceOk(Context context, ChatBean chat) {
		Intent intent = new Intent("com.example.utils.receiverVoiceOk");
		intent.putExtra("ChatBean", chat);
		intent.putExtra("imei", chat.getImei());
		send(context, intent);
	}

	public static void receiverAlarmVoiceOk(Context context, String imei) {
		sendBoastcastsByImei("com.example.utils.receiverAlarmVoiceOk", imei, context);
	}

	public static void sendVoiceHasRead(Context context, String imei, String id) {
		sendBoastcastsByImeiById("com.example.utils.receiverVoiceHasRead", imei, id, context);
	}

	public static void sendVoiceNotOnLine(Context context, String imei, String id) {
		sendBoastcastsByImeiById("com.example.utils.sendVoiceNotOnLineImei", imei, id, context);
	}

	// ---------- 连接与设备 ----------

	public static void sendConnectSuccess(Context context) {
		send(context, new Intent("com.example.utils.longScoketContectSuccess"));
	}

	public static void sendSocketKot(Context context, String msg) {
		Intent intent = new Intent("com.example.utils.SocketKot");
		intent.putExtra("msg", msg);
		send(context, intent);
	}

	public static void sendTrackerIsSetEnable(Context context, String imei, int enable) {
		Intent intent = new Intent("com.example.utils.trackerEnableChange");
		intent.putExtra("imei", imei);
		intent.putExtra("enable", enable);
		send(context, intent);
	}

	public static void sendBleFileDownLoadAll(Context context) {
		send(context, new Intent("com.example.utils.BleFileDownloadAll"));
	}

	public static void sendBluDiscontectNotify(Context context) {
		send(context, new Intent("com.example.utils.bluDisconnectnotify"));
	}

	public static void sendDelObj(Context context, String result) {
		Intent intent = new Intent(ActivityTaskUtil.ACTIVITY_TASK_ObjectManagementActivity);
		intent.putExtra("del", result);
		send(context, intent);
	}

	public static void sendImageDownloadSucceed(Context context, String imei) {
		sendBoastcastsByImei("com.example.utils.download", imei, context);
	}

	public static void sendPasswordChangeResult(Context context, String result) {
		Intent intent = new Intent("com.example.utils.passwordChange");
		intent.putExtra("result", result);
		send(context, intent);
	}

	public static void sendTextMessageBroadcast(Context context, String message) {
		Intent intent = new Intent("com.example.utils.newMessageCounter");
		intent.putExtra("fuwenben", message);
		send(context, intent);
	}

	// ---------- 最新数据 ----------

	public static void sendLastNewDataLocation(Context context, String imei) {
		sendBoastcastsByImei("com.example.utils.location", imei, context);
	}

	public static void sendLastNewDataLocationMessage(Context context, String imei) {
		sendBoastcastsByImei("com.example.utils.location.message", imei, context);
	}

	public static void sendNullLocationData(Context context, String imei) {
		sendBoastcastsByImei("com.example.utils.location.null", imei, context);
	}

	public static void sendLastNewDataChildStata(Context context, String imei) {
		sendBoastcastsByImei("com.example.utils.setPager_stata", imei, context);
	}

	public static void sendLastNewDataSteps(Context context, String imei) {
		sendBoastcastsByImei("com.example.utils.steps", imei, context);
	}

	public static void sendLastNewDataHit(Context context, String imei) {
		sendBoastcastsByImei("com.example.utils.hit", imei, context);
	}

	public static void sendEvironmentChangeBroadcast(Context context, String imei, String environment) {
		sendBoastcastsByImeiByMesasge("com.example.utils.environment", imei, environment, context);
	}

	// ---------- 提醒 ----------

	public static void sendWarnOutOfArea(Context context, String imei) {
		sendBoastcastsByImei("com.example.utils.outofarea", imei, context);
	}

	public static void sendHitNotify(Context context, int level, String name) {
		Intent intent = new Intent("com.example.utils.hitnotify");
		intent.putExtra("level", level);
		intent.putExtra("name", name);
		send(context, intent);
	}

	public static void sendPowerNotify(Context context, int power, String name) {
		Intent intent = new Intent("com.example.utils.powernotify");
		intent.putExtra("power", power);
		intent.putExtra("name", name);
		send(context, intent);
	}

	public static void sendWatchNotify(Context context, String number, String name) {
		Intent intent = new Intent("com.example.utils.watchnotify");
		intent.putExtra("number", number);
		intent.putExtra("name", name);
		send(context, intent);
	}
}
