package com.teldalia.kt.googlemaps;

import java.util.ArrayList;

/**
 * 在地图上手绘区域的监听
 */
public interface OnDrawAreaListener {

	void onDrawStart();

	/** 画的点太少，不成区域 */
	void onDrawCancel();

	/** 画完：手指经过的屏幕坐标 */
	void onDrawEnd(ArrayList<DrawAreaView.Position> posArray);
}
