package com.teldalia.kt.googlemaps;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

/**
 * 取得 MapView 中的谷歌地图并设置地图类型
 */
public class MapManager {

	private final Context context;

	public MapManager(Context context) {
		this.context = context;
	}

	/**
	 * @param type       地图类型，如 GoogleMap.MAP_TYPE_NORMAL
	 * @param myLocation 是否显示本机位置（各页面都不显示）
	 */
	public GoogleMap getGoogleMap(MapView mapView, int type, boolean myLocation) {
		GoogleMap map = mapView.getMap();
		if (map != null) {
			map.setMapType(type);
		}
		return map;
	}
}
