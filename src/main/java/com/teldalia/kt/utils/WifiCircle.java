/*
 * Sets the inherited circle options around the given point: a red fill at about 40% opacity (alpha
 * 0x66), a solid red outline of width 2, and radius 20.
 */
package com.teldalia.kt.utils;

import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;

public class WifiCircle extends DrawCircleOnMap{

	public WifiCircle(LatLng l) {
		super(l);
	}

	@Override
	public void initOpts() {
		cirOpts
				.center(latLng)
				.fillColor(0x66FF0000)
				.stroke(new Stroke(2, 0xFFFF0000)).radius(20);

	}

}
