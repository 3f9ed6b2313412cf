package com.wk.parents.service;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.wk.parents.utils.UesrInfo;

/**
 * 百度推送的接收器：绑定成功后保存推送的用户id和通道id，主界面用它们把推送绑定到账号
 */
public class PushReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, String userId, String channelId) {
		UesrInfo.savePush(userId, channelId);
	}
}
