package com.teldalia.kt.beens;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 区域中的一个几何图形（点列与形状）
 */
public class Geometries {

	private List<LatLng> points;
	private String shape;

	public Geometries(List<LatLng> points, String shape) {
		this.points = points;
		this.shape = shape;
	}
}
