/*
 * Stand-in for the Baidu location SDK's BDLocation: a fix, in the coordinates the client was asked
 * for. Without an address service here, the city and address are null.
 */
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return null;
	}

	public String getAddrStr() {
		return null;
	}
}
