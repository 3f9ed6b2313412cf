/* Stand-in for Google Maps' MarkerOptions: the position and icon of a marker. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	private LatLng position;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
