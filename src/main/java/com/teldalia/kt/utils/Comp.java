/*
 * Orders map points by latitude when islan is true and by longitude otherwise, using
 * Double.compare for a consistent total order.
 */
package com.teldalia.kt.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.Comparator;

public class Comp implements Comparator<LatLng> {

	private boolean islan;
	
	public Comp(boolean islan){
		this.islan = islan;
	}
	@Override
	public int compare(LatLng lhs, LatLng rhs) {
		return islan ? Double.compare(lhs.latitude, rhs.latitude) : Double.compare(lhs.longitude, rhs.longitude);
		
	}

}
