/* Stand-in for Google Maps' PolygonOptions: the corner points, fill and stroke. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
	private final List<LatLng> points = new ArrayList<LatLng>();
	int fillColor, strokeColor;
	float strokeWidth;

	public PolygonOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public PolygonOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public PolygonOptions strokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		return this;
	}

	public PolygonOptions strokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		return this;
	}
}
