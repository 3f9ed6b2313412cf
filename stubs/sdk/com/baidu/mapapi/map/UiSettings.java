/* Stand-in for the Baidu map SDK's UiSettings: which gestures the map takes. */
package com.baidu.mapapi.map;

public final class UiSettings {
	boolean overlookingGesturesEnabled = true;

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGesturesEnabled = enabled;
	}
}
