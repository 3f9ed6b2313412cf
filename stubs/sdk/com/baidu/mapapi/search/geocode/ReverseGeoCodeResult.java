/*
 * Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address found for a point. The
 * stand-in GeoCoder finds none, so a result holds no address, details or location.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	ReverseGeoCodeResult(ERRORNO error) {
		this.error = error;
	}

	public String getAddress() {
		return null;
	}

	public AddressComponent getAddressDetail() {
		return null;
	}

	public LatLng getLocation() {
		return null;
	}

	public static class AddressComponent {
		public String city;
	}
}
