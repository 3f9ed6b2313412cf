/* Stand-in for Google Maps' CircleOptions: centre, radius in metres, fill and stroke. */
package com.google.android.gms.maps.model;

public final class CircleOptions {
	LatLng center;
	double radius;
	int fillColor, strokeColor;
	float strokeWidth;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public CircleOptions strokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		return this;
	}

	public CircleOptions strokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		return this;
	}
}
