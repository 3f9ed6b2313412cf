package com.teldalia.kt.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.teldalia.kt.R;

/**
 * 手表不在线时直接给手表发短信指令；发送结果以 action 广播回到注册了该 action 的界面
 */
public class SendMessage {

	private static final String EXTRA_TOAST = "sms_toast";

	public interface Result {
		void ok();

		void err();
	}

	/**
	 * @param action 发送结果广播的 action
	 * @param toast  发送成功时的提示
	 */
	public static void sendSms(Context context, String action, String phone, String text, String toast) {
		if (phone == null || "".equals(phone)) {
			Toast.makeText(context, context.getString(R.string.set_msg_send_failure), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent sent = new Intent(action);
		sent.putExtra(EXTRA_TOAST, toast);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, sent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		SmsManager.getDefault().sendTextMessage(phone, null, text, pi, null);
	}

	/** 在发送结果广播中调用：提示发送成功或失败 */
	public static void receiverRegister(BroadcastReceiver receiver, Intent intent, Context context) {
		receiverRegister(receiver, intent, context, null);
	}

	public static void receiverRegister(BroadcastReceiver receiver, Intent intent, Context context, Result result) {
		boolean ok = receiver.getResultCode() == Activity.RESULT_OK;
		if (result != null) {
			if (ok) {
				result.ok();
			} else {
				result.err();
			}
			return;
		}
		String toast = intent.getStringExtra(EXTRA_TOAST);
		if (ok) {
			Toast.makeText(context, toast == null ? context.getString(R.string.set_msg_send_success_message) : toast,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, context.getString(R.string.set_msg_send_failure), Toast.LENGTH_SHORT).show();
		}
	}
}
