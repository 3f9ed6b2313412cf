/*
 * Template for map circles. drawCircle replaces cirOpts with a fresh CircleOptions and lets the
 * subclass's initOpts fill it in, then returns that same object for use as a map overlay.
 */
package com.teldalia.kt.utils;

import android.graphics.Color;

import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

/***
 * 基本、通用属性的圆只要继承本Bean，init对应的overlayOption即可。
 *
 */
public abstract class DrawCircleOnMap {
	public LatLng latLng = null;
	public CircleOptions cirOpts;

	public int color;
	
	int current_stroke_color = Color.GREEN;

	public DrawCircleOnMap(LatLng latLng) {
		this.latLng = latLng;
	}

	public OverlayOptions drawCircle() {
		cirOpts = new CircleOptions();
		initOpts();
		return cirOpts;
	}

	public abstract void initOpts();
}
