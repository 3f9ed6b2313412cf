/* Stand-in for the Baidu map SDK's GroundOverlayOptions: an image laid over a box of the map. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class GroundOverlayOptions extends OverlayOptions {
	LatLngBounds bounds;
	BitmapDescriptor image;
	float transparency;

	public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
		this.bounds = bounds;
		return this;
	}

	public GroundOverlayOptions image(BitmapDescriptor image) {
		this.image = image;
		return this;
	}

	public GroundOverlayOptions transparency(float transparency) {
		this.transparency = transparency;
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new GroundOverlay(this);
	}
}
