/* Stand-in for Google Maps' CameraUpdate: a move of the camera (a new target and zoom, or a zoom step). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	private final LatLng target;
	private final float zoom, zoomBy;

	CameraUpdate(LatLng target, float zoom, float zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}

	CameraPosition applyTo(CameraPosition current) {
		float newZoom = Float.isNaN(zoom) ? current.zoom + zoomBy : zoom;
		newZoom = Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, newZoom));
		return new CameraPosition(target != null ? target : current.target, newZoom);
	}
}
