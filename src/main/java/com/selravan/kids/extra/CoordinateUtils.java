/*
 * Map coordinate helpers: they convert GPS points to the map's coordinate system, parse
 * micro-degree strings, rotate segment lists and keep the newest timestamp for each key in a
 * static cache.
 */
package com.selravan.kids.extra;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.HashMap;

public final class CoordinateUtils {
	private static CoordinateConverter converter = null;
	private static HashMap<String,String> cache = new HashMap<String, String>();

	/**
	 * One converter set to GPS input is created on the first call and reused; each call sets its
	 * point and converts it.
	 */
	public static LatLng toBaiduCoord(LatLng latlng) {
		if (converter == null) {
			converter = new CoordinateConverter();
			converter.from(CoordinateConverter.CoordType.GPS);
		}
		converter.coord(latlng);
		return converter.convert();
	}

	public static LatLng parseLatLng(String points) {
		String split[] = points.split(",");
		// Values are in micro-degrees: "31230416,121473701" gives 31.230416, 121.473701.
		return new LatLng(Double.parseDouble(split[0]) / 1E6, Double.parseDouble(split[1]) / 1E6);
	}
	
	public static String rotateSegments(String segs){
		String segments[] = segs.split(";");
		int[] indexs = new int[segments.length];
		for (int i = 0; i < segments.length; i++) {
			String[] split = segments[i].split(",");
			indexs[i] = Integer.parseInt(split[0]) + Integer.parseInt(split[1]);
		}
		int maxIndex = 0;
		for(int i = 1; i< indexs.length; i++){
			// Because the test is <=, the last of several tied maxima wins.
			if(indexs[maxIndex] <= indexs[i]){
				maxIndex = i;
			}
		}
		// If the top segment is not first, the first segment moves to the end: "1,1;5,5;2,2"
		// becomes "5,5;2,2;1,1".
		if(maxIndex!=0){
			StringBuilder sb = new StringBuilder();
			for(int i = 1; i< segments.length; i++){
				sb.append(segments[i]).append(";");
			}
			sb.append(segments[0]);
			segs = sb.toString();
		}
		return segs;
	}
	
	public static String updateIfNewer(String key, String timestamp) {
    	// Keeps the larger timestamp: cached "200" with new "150" returns "200". Equal or
    	// unparsable values store the new one.
    	String oldTimestampStr = cache.get(key);
    	if(oldTimestampStr!=null){
    		try {
    			long t1 = Long.parseLong(timestamp);
    			long t2 = Long.parseLong(oldTimestampStr);
    			if(t1<t2){
    				return oldTimestampStr;
    			}
    		} catch (Exception e) {
    		}
    	}
    	cache.put(key, timestamp);
    	return timestamp;
    }
}
