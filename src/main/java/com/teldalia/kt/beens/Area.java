/*
 * Holds a named area with an id, a shape label, a data string and a time. The point lists are
 * derived on demand from data by ToJson, either as Baidu map points or as Google Maps points. The
 * data string is therefore the only stored form of the outline. The static
 * getNortheastAndSouthwest returns the midpoint of a point list's bounding box.
 */
package com.teldalia.kt.beens;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.teldalia.kt.utils.ToJson;

import java.util.List;

public class Area {
	private static final String TAG = "Area";

	private String id;
	private String name;
	private String data;
	private String shape;
	private long time;
	
	public Area() {
		
	}
	
	public Area(String id) {
		this.id = id;
	}
	
	public Area(String id, String name, String data, String shape) {
		this.id = id;
		this.name = name;
		this.data = data;
		this.shape = shape;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getShape() {
		return shape;
	}

	public void setShape(String shape) {
		this.shape = shape;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * The centre and two corner points go to ToJson together with data; this class does not use
	 * them itself.
	 */
	public List<LatLng> getGeoPointList(LatLng centerGeoPoint, LatLng ptLBGeoPoint, LatLng ptRTGeoPoint) {
		return ToJson.toGeoPointList(data, centerGeoPoint, ptLBGeoPoint, ptRTGeoPoint);
	}
	public List<com.google.android.gms.maps.model.LatLng> getLatLngList(){
		return  ToJson.toLatLngList(data);
	}
	public List<LatLng> getGeoPointListForListLatlngList() {
		return ToJson.toGeoPointList(data);
	}


	/**
	 * 获取最大点和最小点，并加算求出中心点
	 */
	public  static LatLng getNortheastAndSouthwest(List<LatLng> mList) {
		LatLng mGeoPoint;
		double maxLat;
		double maxLon;
		double minLat;
		double minLon;
		// An empty list throws from get(0); the first point seeds all four bounds and each point
		// then widens them, e.g. (10,20) and (14,30) give centre (12,25).
		mGeoPoint = mList.get(0);
		maxLat = mGeoPoint.latitude;
		maxLon = mGeoPoint.longitude;
		minLat = mGeoPoint.latitude;
		minLon = mGeoPoint.longitude;
		for (LatLng geoPoint:mList) {
			if(geoPoint.latitude >  maxLat) {
				maxLat = geoPoint.latitude;
			}
			if(geoPoint.longitude >  maxLon) {
				maxLon = geoPoint.longitude;
			}
			if(geoPoint.latitude <  minLat) {
				minLat  = geoPoint.latitude;
			}
			if(geoPoint.longitude <  minLon) {
				minLon = geoPoint.longitude;
			}
		}
		Log.i(TAG, "maxLat>" + maxLat + ",maxLon>" + maxLon + ",minLat>" + minLat + ",minLon>" + minLon);
		// This is the midpoint of the box, not the mean of the points, so extra points inside the
		// box do not move it.
		LatLng center = new LatLng((maxLat + minLat)/2,(maxLon + minLon)/2);
		Log.i(TAG, "center.tostring>" + center.toString());
		return  center;

	}
	@Override
	public String toString() {
		return "id:" + id + ";name:" + name + ";data:" + data + ";shape:" + shape;
	}

}
