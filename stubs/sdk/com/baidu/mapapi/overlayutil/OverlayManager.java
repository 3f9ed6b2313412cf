/*
 * Stand-in for OverlayManager, the overlay helper of the Baidu map SDK's samples: a subclass
 * gives the options of its overlays and answers their marker clicks.
 */
package com.baidu.mapapi.overlayutil;

import java.util.List;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	BaiduMap baiduMap;

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();
}
