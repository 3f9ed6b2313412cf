/*
 * Holds a Baidu LocationClient and a listener for location results. startRequestMyLoc asks for a
 * fix and starts the client if it is not running; stopRequestMyLoc stops the client only when it
 * has been started.
 */
package com.teldalia.kt.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BDMapLocUtil {
	private static String TAG = BDMapLocUtil.class.getSimpleName();
	LocationClient mLocClient;
	LocationClientOption mOption;
	BDLocationListener bdLocationListener;
	public static int POI_DISTANCE_GPS = 30;
    public static int POI_DISTANCE_LBS = 200;
	Context context;

	public BDMapLocUtil(Context context, BDLocationListener bdLocationListener) {
		this.bdLocationListener = bdLocationListener;
		this.context = context;
	}

	public void initLocData(int distance) {
	}

	public void startRequestMyLoc() {
		mLocClient.requestLocation();
		if (!mLocClient.isStarted())
			mLocClient.start();
	}

	public void stopRequestMyLoc() {
		if (mLocClient.isStarted())
			mLocClient.stop();
	}

	private int myOverlayIndex = 0;

}
