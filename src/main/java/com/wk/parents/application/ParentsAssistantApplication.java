package com.wk.parents.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.frontia.FrontiaApplication;

/**
 * 应用入口
 */
public class ParentsAssistantApplication extends FrontiaApplication {
	private static ParentsAssistantApplication instance;
	public static String RootPath;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		RootPath = getExternalFilesDir(null).getAbsolutePath() + "/";
	}

	public static SharedPreferences getUserPreferences() {
		return instance.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}
}
