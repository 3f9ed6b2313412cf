package com.wk.parents.utils;

import android.content.Context;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.miretor.android.smartcampus.cn.R;

public class CommonUtils {

	/**
	 * 消息的摘要(通知栏和消息列表显示)
	 */
	public static String getMessageDigest(EMMessage message, Context context) {
		switch (message.getType()) {
		case IMAGE:
			return context.getString(R.string.picture);
		case TXT:
			return ((TextMessageBody) message.getBody()).getMessage();
		default:
			return "";
		}
	}

	/**
	 * SD卡是否存在
	 */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
