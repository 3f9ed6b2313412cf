/*
 * Map circle centred on latLng with a 200-metre radius, filled with 0x6600ff00 (alpha 0x66, about
 * 40 percent opaque green) and outlined by a 2-wide green stroke.
 */
package com.teldalia.kt.utils;

import android.graphics.Color;

import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;

public class LBSCircle extends DrawCircleOnMap {
    public static final int SCOPE_DISTANCE = 200;

    public LBSCircle(LatLng latLng) {
        super(latLng);
    }


    @Override
    public void initOpts() {
        cirOpts.center(latLng);
        cirOpts.fillColor(0x6600ff00);
        cirOpts.stroke(new Stroke(2, Color.GREEN));
        cirOpts.radius(SCOPE_DISTANCE);
    }

}
