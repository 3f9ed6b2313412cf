/*
 * Stand-in for the Baidu map SDK's SDKInitializer. The real one loads the native map engine;
 * this stand-in has no engine (its maps draw nothing), so there is nothing to initialize.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
