/*
 * Shows the initial fence once the Baidu map finishes loading, but only if the map is not yet
 * marked as loaded and the activity has not been destroyed.
 */
package com.selravan.kids.activity;

import com.baidu.mapapi.map.BaiduMap;

final class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {
    final SafetyEditActivity2 activity;

    MapLoadedListener(SafetyEditActivity2 safetyeditactivity2) {
        activity = safetyeditactivity2;
    }

    @Override
    public final void onMapLoaded() {
        if(!activity.mapLoaded && !activity.destroyed) {
            SafetyEditActivity2.showInitialFence(activity);
            return;
        } else {
            return;
        }
    }
}
