/*
 * Keeps the info window view pinned above the fence centre while the map moves. On every status
 * change it projects the centre point to screen pixels and sets the view's margins so that the
 * middle of its bottom edge sits on that point. Start and finish events are ignored.
 */
package com.selravan.kids.activity;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

final class MarkerPositionListener implements BaiduMap.OnMapStatusChangeListener {
    final SafetyEditActivity2 activity;

    MarkerPositionListener(SafetyEditActivity2 safetyeditactivity2) {
        activity = safetyeditactivity2;
    }

    @Override
    public final void onMapStatusChange(MapStatus mapstatus) {
        Object obj = null;
        Point point;
        // If the projection throws, point stays null and the window is left where it was.
        try {
            point = activity.baiduMap.getProjection().toScreenLocation(activity.centerPoint);
        } catch(Exception exception) {
            point = ((Point) (obj));
        }
        if(point != null) {
            // Example: a point at (400, 600) with a 200 by 80 window gives a left margin of 300
            // and a top margin of 520.
            obj = (android.widget.RelativeLayout.LayoutParams)activity.infoWindow.getLayoutParams();
            ((android.widget.RelativeLayout.LayoutParams) (obj)).leftMargin = point.x - activity.infoWindow.getWidth() / 2;
            ((android.widget.RelativeLayout.LayoutParams) (obj)).topMargin = point.y - activity.infoWindow.getHeight();
            activity.infoWindow.setLayoutParams(((android.view.ViewGroup.LayoutParams) (obj)));
        }
    }

    @Override
    public final void onMapStatusChangeFinish(MapStatus mapstatus) {
    }

    @Override
    public final void onMapStatusChangeStart(MapStatus mapstatus) {
    }
}
