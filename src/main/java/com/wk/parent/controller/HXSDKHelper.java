package com.wk.parent.controller;

import com.easemob.chat.EMChatManager;

/**
 * 环信帮助类
 */
public class HXSDKHelper {
	private static HXSDKHelper instance = new HXSDKHelper();

	public static HXSDKHelper getInstance() {
		return instance;
	}

	/**
	 * 是否已登录环信
	 */
	public boolean isLogined() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
