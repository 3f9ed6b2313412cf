package com.teldalia.kt.beens;

import java.util.List;

/**
 * 安全区域：若干几何图形
 */
public class Areas {

	private List<Geometries> geometries;
	private String name;

	public Areas(List<Geometries> geometries, String name) {
		this.geometries = geometries;
		this.name = name;
	}
}
