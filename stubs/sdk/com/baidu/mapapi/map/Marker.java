/* Stand-in for the Baidu map SDK's Marker: a point overlay with its position, icon and extra info. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	private Bundle extraInfo;

	Marker(MarkerOptions options) {
		super(options);
		extraInfo = options.extraInfo;
	}

	public LatLng getPosition() {
		return ((MarkerOptions) options).getPosition();
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
