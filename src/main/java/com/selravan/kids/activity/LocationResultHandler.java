/*
 * Processes the server reply to a location request for the device (message code 1008) on the fence
 * editing screen. A null reply is reported as a network problem. A successful reply with a usable
 * position recentres the map on it, starts a reverse geocode for its address and redraws the
 * current fence shape. A reply without coordinates either falls back to locating the phone, if a
 * locating attempt is under way, or asks the user to insert a SIM card and switch the device on.
 * stopLocating runs after the network-error, non-zero-result and success paths.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.LocationResult;

final class LocationResultHandler extends StoppableHandler {
    final SafetyEditActivity2 activity;

    LocationResultHandler(SafetyEditActivity2 safetyeditactivity2) {
        activity = safetyeditactivity2;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
        case 1008: 
            String s = (String)message.obj;
            // A null body is treated as a network failure and reported with a toast.
            if(s == null) {
                ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
            } else if(NetClient.parseResultCode(s) == 0) {
                LocationResult location = NetClient.parseResult(LocationResult.class, s);
                // A result that cannot be parsed, or a zero in either coordinate, counts as having
                // no position.
                if(location == null || location.baidulat == 0 || location.baidulng == 0) {
                    // While locating, the code stops the current attempt and starts the phone
                    // location instead. The break then skips the stopLocating call at the end, so
                    // the location that was just started is not stopped again.
                    if(activity.locating) {
                        SafetyEditActivity2.stopLocating(activity);
                        activity.startLocation();
                    } else {
                        ToastUtil.showShort(activity.getApplicationContext(), "请为手表插入SIM卡并开机");
                    }
                    break;
                }
                activity.honeyLocationLayout.setSelected(true);
                activity.phoneLocationLayout.setSelected(false);
                activity.mapView.getMap().clear();
                // Coordinates arrive as integers scaled by one million; for example, 39915000
                // becomes 39.915 degrees.
                activity.centerPoint = new LatLng(location.baidulat / 1000000D, location.baidulng / 1000000D);
                activity.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(activity.centerPoint));
                activity.addressView.setText("正在为您加载位置信息请稍等…");
                // The address is requested asynchronously, so a placeholder text is shown first.
                activity.mSearch.reverseGeoCode((new ReverseGeoCodeOption()).location(activity.centerPoint));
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
                // The device type name comes from terminalConfig.machinetype; type 0 is used when
                // no config is loaded.
                ToastUtil.showShort(activity.getApplicationContext(), (new StringBuilder("成功获取")).append(TerminalUtils.getTypeName(activity.terminalConfig != null ? activity.terminalConfig.machinetype : 0)).append("位置信息").toString());
            }
            SafetyEditActivity2.stopLocating(activity);
            break;
        }
    }
}
