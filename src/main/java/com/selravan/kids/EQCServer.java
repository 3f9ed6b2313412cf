/*
 * Entry-point singleton that prepares local files and the map SDK, then passes the user's phone
 * number and channel to a background service and to the main screen. start must run first: it
 * keeps the application only weakly, and neither login nor openZainaer launches anything until
 * that reference is set. login then stores the UserAgent that openZainaer requires, so calling
 * openZainaer before login launches nothing.
 */
package com.selravan.kids;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.selravan.kids.activity.MyMainActivity;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.AppPaths;
import com.selravan.kids.extra.IoUtils;
import com.selravan.kids.extra.push.MainService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 展示SDK服务的主类，外部初始化以及登录、使用服务必须要经过此类。
 */
public final class EQCServer {
	private UserAgent userAgent;
	/**
	 * Held weakly so the singleton does not keep the application alive; once the application has
	 * been collected, login no longer starts the service.
	 */
	private WeakReference<FrontiaApplication> applicationRef;

	private EQCServer() {
	}

	// 供 EQCServerHolder 创建单例
	EQCServer(byte marker) {
		this();
	}

	public static EQCServer getInstance() {
		return EQCServerHolder.instance;
	}

	/**
	 * Stores the agent even when start has not run yet, but the service only starts if the
	 * application is still reachable. Passing null clears the stored agent, so openZainaer stops
	 * launching.
	 */
	public final void login(UserAgent userAgent) {
		this.userAgent = userAgent;

		if (userAgent != null && this.applicationRef != null) {
			FrontiaApplication app = this.applicationRef.get();

			if (app != null) {
				Intent service = new Intent(app, MainService.class);
				service.putExtra("type", 9);
				service.putExtra("phonenumber", userAgent.getPhoneNumber());
				service.putExtra("channel", userAgent.getChannel());
				app.startService(service);
			}
		}
	}

	public final void openZainaer(Context context) {
		if (context != null && this.userAgent != null && this.applicationRef != null) {
			Intent intent = new Intent(context, MyMainActivity.class);
			intent.putExtra("phonenumber", userAgent.getPhoneNumber());
			intent.putExtra("channel", userAgent.getChannel());
			context.startActivity(intent);
		}
	}

	public final void start(FrontiaApplication app) {
		this.applicationRef = new WeakReference<FrontiaApplication>(app);

		// 建立保存头像目录
		File iconFile = new File(AppPaths.iconDir);
		if (!iconFile.exists()) {
			iconFile.mkdirs();
		}

		File tempFile = new File(AppPaths.tempDir);
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}

		// Each default icon is copied from assets into the app's files directory only when it is
		// absent, so repeated calls keep existing copies. A failed copy is only logged, and the
		// path in AppConfig is still set.
		AppConfig.defaultIconPath = app.getFilesDir() + "/default_icon.png";

		File file = new File(AppConfig.defaultIconPath);
		if (!file.exists()) {

			try {
				InputStream is = app.getAssets().open("default_icon.png");
				FileOutputStream os = new FileOutputStream(file);
				IoUtils.copy(is, os);
				IoUtils.closeStream(os);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		AppConfig.defaultGirlIconPath = app.getFilesDir() + "/default_icon_girl.png";

		file = new File(AppConfig.defaultGirlIconPath);
		if (!file.exists()) {

			try {
				InputStream is = app.getAssets().open("default_icon_girl.png");
				FileOutputStream os = new FileOutputStream(file);
				IoUtils.copy(is, os);
				IoUtils.closeStream(os);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		AppConfig.defaultBoyIconPath = app.getFilesDir() + "/default_icon_boy.png";

		file = new File(AppConfig.defaultBoyIconPath);
		if (!file.exists()) {

			try {
				InputStream is = app.getAssets().open("default_icon_boy.png");
				FileOutputStream os = new FileOutputStream(file);
				IoUtils.copy(is, os);
				IoUtils.closeStream(os);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		SDKInitializer.initialize(app);
	}
}
