/*
 * Map circle centred on latLng with a 30-metre radius, filled with 0x660000ff (alpha 0x66, about
 * 40 percent opaque blue) and outlined by a 2-wide blue stroke.
 */
package com.teldalia.kt.utils;

import android.graphics.Color;

import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;

public class GpsCircle extends DrawCircleOnMap {
    public static final int SCOPE_DISTANCE = 30;

    public GpsCircle(LatLng latLng) {
        super(latLng);
    }

    @Override
    public void initOpts() {

        cirOpts.center(latLng);
        cirOpts.fillColor(0x660000ff);
        cirOpts.stroke(new Stroke(2, Color.BLUE));
        cirOpts.radius(SCOPE_DISTANCE);
    }


}
