package com.wk.parents.application;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.chat.EMChat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：图片加载、环信和百度地图的初始化，用户信息的存储
 */
public class ParentsAssistantApplication extends FrontiaApplication {
	private static ParentsAssistantApplication instance;
	public static String RootPath;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		File externalDir = getExternalFilesDir(null);
		RootPath = (externalDir != null ? externalDir : getFilesDir()).getAbsolutePath() + "/";
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		EMChat.getInstance().init(this);
		SDKInitializer.initialize(this);
	}

	public static SharedPreferences getUserPreferences() {
		return instance.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}
}
