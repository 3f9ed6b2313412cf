/*
 * Stand-in for the Baidu map SDK's CoordinateConverter: GPS (WGS-84) coordinates to Baidu's
 * BD-09, through China's GCJ-02 offset (applied inside China only), with the publicly known
 * formulas for both steps.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
	private LatLng coord;

	public enum CoordType {
		GPS
	}

	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public CoordinateConverter coord(LatLng coord) {
		this.coord = coord;
		return this;
	}

	public LatLng convert() {
		double lat = coord.latitude, lng = coord.longitude;
		if (lng > 72.004 && lng < 137.8347 && lat > 0.8293 && lat < 55.8271) {
			double a = 6378245.0, ee = 0.00669342162296594323;
			double x = lng - 105, y = lat - 35;
			double wave = (20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI)) * 2 / 3;
			double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + wave
					+ (20 * Math.sin(y * Math.PI) + 40 * Math.sin(y / 3 * Math.PI)) * 2 / 3
					+ (160 * Math.sin(y / 12 * Math.PI) + 320 * Math.sin(y * Math.PI / 30)) * 2 / 3;
			double dLng = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + wave
					+ (20 * Math.sin(x * Math.PI) + 40 * Math.sin(x / 3 * Math.PI)) * 2 / 3
					+ (150 * Math.sin(x / 12 * Math.PI) + 300 * Math.sin(x / 30 * Math.PI)) * 2 / 3;
			double radLat = Math.toRadians(lat), magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
			lat += dLat * 180 / (a * (1 - ee) / (magic * Math.sqrt(magic)) * Math.PI);
			lng += dLng * 180 / (a / Math.sqrt(magic) * Math.cos(radLat) * Math.PI);
		}
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * Math.PI * 3000 / 180);
		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * Math.PI * 3000 / 180);
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}
}
