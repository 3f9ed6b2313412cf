/*
 * Stand-in for the Baidu map SDK's Projection: converts between screen points on the map view and
 * LatLng with a Web Mercator projection (256 px world at zoom 0, doubling at each level), the map
 * status's target at the middle of the view.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final double worldSize, centerX, centerY;
	private final int width, height;

	Projection(MapStatus status, int width, int height) {
		worldSize = 256 * Math.pow(2, status.zoom);
		centerX = x(status.target) * worldSize;
		centerY = y(status.target) * worldSize;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng point) {
		return new Point((int) Math.round(x(point) * worldSize - centerX + width / 2.0),
				(int) Math.round(y(point) * worldSize - centerY + height / 2.0));
	}

	public LatLng fromScreenLocation(Point point) {
		double x = (point.x - width / 2.0 + centerX) / worldSize;
		double y = (point.y - height / 2.0 + centerY) / worldSize;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
		return new LatLng(latitude, x * 360 - 180);
	}

	/** The zoom at which the box from sw to ne just fits a view of the given size. */
	static float zoomToFit(LatLng sw, LatLng ne, int width, int height, float current) {
		if (width <= 0 || height <= 0) {
			return current;
		}
		double dx = (x(ne) - x(sw)) * 256, dy = (y(sw) - y(ne)) * 256;
		double zoom = Math.min(Math.log(width / dx), Math.log(height / dy)) / Math.log(2);
		return (float) zoom;
	}

	private static double x(LatLng point) {
		return (point.longitude + 180) / 360;
	}

	private static double y(LatLng point) {
		double sin = Math.sin(Math.toRadians(point.latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
