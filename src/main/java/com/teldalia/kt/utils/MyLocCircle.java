/*
 * Map circle whose initOpts sets nothing, so drawCircle returns an unconfigured CircleOptions.
 */
package com.teldalia.kt.utils;

import com.baidu.mapapi.model.LatLng;

public class MyLocCircle extends DrawCircleOnMap {
    public static final int SCOPE_DISTANCE = 80;


    public MyLocCircle(LatLng latLng) {
        super(latLng);
    }

    @Override
    public void initOpts() {

    }

}
