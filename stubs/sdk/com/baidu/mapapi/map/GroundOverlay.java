/* Stand-in for the Baidu map SDK's GroundOverlay type (the code only declares a field of it). */
package com.baidu.mapapi.map;

public final class GroundOverlay extends Overlay {

	GroundOverlay(GroundOverlayOptions options) {
		super(options);
	}
}
