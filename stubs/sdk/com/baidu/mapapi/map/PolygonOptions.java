/* Stand-in for the Baidu map SDK's PolygonOptions: the corner points, fill and stroke. */
package com.baidu.mapapi.map;

import java.util.List;

import com.baidu.mapapi.model.LatLng;

public final class PolygonOptions extends OverlayOptions {
	List<LatLng> points;
	int fillColor;
	Stroke stroke;

	public PolygonOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public PolygonOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public PolygonOptions stroke(Stroke stroke) {
		this.stroke = stroke;
		return this;
	}
}
