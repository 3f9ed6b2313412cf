/*
 * Receives the phone's own location fix from the Baidu location SDK for the fence editing screen.
 * It marks the phone location option as selected and recentres the map on the fix. It then redraws
 * the current fence shape around that point at the seek bar size, records the city in AppConstants
 * and shows the address text.
 */
package com.selravan.kids.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.util.AppConstants;

public final class LocationReceiveListener implements BDLocationListener {
    final SafetyEditActivity2 activity;

    public LocationReceiveListener(SafetyEditActivity2 safetyeditactivity2) {
        activity = safetyeditactivity2;
    }

    @Override
    public final void onReceiveLocation(BDLocation bdlocation) {
        // A null fix, or a fix that arrives after the map view is gone, is ignored, so the later
        // steps can rely on both.
        if(bdlocation != null && activity.mapView != null) {
            activity.honeyLocationLayout.setSelected(false);
            activity.phoneLocationLayout.setSelected(true);
            ToastUtil.showShort(activity.getApplicationContext(), "成功获取您的位置信息");
            activity.centerPoint = new LatLng(bdlocation.getLatitude(), bdlocation.getLongitude());
            AppConstants.city = bdlocation.getCity();
            // The map is cleared before the fence is redrawn, so the old overlay does not stay
            // beside the new one.
            activity.mapView.getMap().clear();
            activity.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(activity.centerPoint));
            // Centring and zoom are applied as two separate status updates; zoomTo is a prepared
            // update held by the activity.
            activity.baiduMap.setMapStatus(activity.zoomTo);
            // The size is progress*10 + 500, so progress 30 gives 800. Shape types 0 to 3 pick the
            // circle or one of three polygon builders, and any other type draws nothing. The
            // polygon builders get false here, while the seek bar listener passes true.
            if(activity.shapeType == 0)
                activity.addCircle(activity.centerPoint, activity.seekbar.getProgress() * 10 + 500);
            else
            if(activity.shapeType == 1)
                activity.addPolygon1(activity.centerPoint, activity.seekbar.getProgress() * 10 + 500, false);
            else
            if(activity.shapeType == 2)
                activity.addPolygon2(activity.centerPoint, activity.seekbar.getProgress() * 10 + 500, false);
            else
            if(activity.shapeType == 3)
                activity.addPolygon3(activity.centerPoint, activity.seekbar.getProgress() * 10 + 500, false);
            activity.addressView.setText(bdlocation.getAddrStr());
        }
    }
}
