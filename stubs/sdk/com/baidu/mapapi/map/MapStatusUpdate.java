/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map status (a new target,
 * a new or relative zoom, or a box to fit), applied by BaiduMap to its current status.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
	LatLng target;
	float zoom = Float.NaN;
	float zoomBy;
	LatLngBounds bounds;

	MapStatus applyTo(MapStatus current, int width, int height) {
		LatLng newTarget = target != null ? target : current.target;
		float newZoom = Float.isNaN(zoom) ? current.zoom + zoomBy : zoom;
		if (bounds != null) {
			newTarget = bounds.getCenter();
			newZoom = Projection.zoomToFit(bounds.southwest, bounds.northeast, width, height, current.zoom);
		}
		return new MapStatus(newTarget, Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, newZoom)));
	}
}
