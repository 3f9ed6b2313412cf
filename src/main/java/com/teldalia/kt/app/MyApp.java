package com.teldalia.kt.app;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class MyApp extends Application {
	
	  /**
	   * Map SDK initialized once per process, before any map component is used.
	   */
	  @Override
	  public void onCreate() {
	    super.onCreate();
	    //在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
	    SDKInitializer.initialize(getApplicationContext());
	  }
}
