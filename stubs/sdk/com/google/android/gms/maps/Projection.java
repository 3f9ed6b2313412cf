/*
 * Stand-in for Google Maps' Projection: converts between screen points on the map view and LatLng
 * with the Web Mercator projection (256 px world at zoom 0, doubling at each level), the camera
 * target at the middle of the view.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
	private final double worldSize, centerX, centerY;
	private final int width, height;

	Projection(CameraPosition camera, int width, int height) {
		worldSize = 256 * Math.pow(2, camera.zoom);
		centerX = x(camera.target) * worldSize;
		centerY = y(camera.target) * worldSize;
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

	private static double x(LatLng point) {
		return (point.longitude + 180) / 360;
	}

	private static double y(LatLng point) {
		double sin = Math.sin(Math.toRadians(point.latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
