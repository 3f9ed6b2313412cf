/*
 * Map circle centered at a given point whose initOpts does nothing.
 */
package com.teldalia.kt.utils;

import com.baidu.mapapi.model.LatLng;

public class BtCircle extends DrawCircleOnMap{
	
	public BtCircle(LatLng latloc) {
        super(latloc);
    }

    @Override
    public void initOpts() {
    }
}
