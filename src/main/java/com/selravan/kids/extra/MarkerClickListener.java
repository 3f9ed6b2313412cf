/*
 * Toggles the info window when a map marker is tapped. Tapping the marker whose window is showing
 * hides it. Otherwise the marker becomes the hovered one, and its "extra" Parcelable picks the
 * view. A track point shows point info, flagged when it is first or last. A terminal location
 * shows terminal info, unless it is already the visible current location; then the window hides
 * and the current location is cleared.
 */
package com.selravan.kids.extra;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.LocusResult;

final class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final LocusPlayer activity;

	MarkerClickListener(LocusPlayer player) {
		super();
		activity = player;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		Bundle b;
		if (activity.infoWindow.panel.getVisibility() == View.VISIBLE
				&& activity.hoverMarker == marker) {
			activity.hideInfoWindow();
		} else {
			activity.hoverMarker = marker;
			b = marker.getExtraInfo();
			Parcelable obj = b.getParcelable("extra");
			if (obj instanceof LocusResult) {
				LocusResult locusResult = (LocusResult) obj;
				activity
						.showPointInfo(
								locusResult,
								locusResult.next == null
										|| locusResult.pre == null
										|| locusResult.isFirst);
			}else if(obj instanceof LocationResult){
				LocationResult locationResult = (LocationResult) obj;
				if(activity.infoWindow.panel.getVisibility()==View.VISIBLE && locationResult.equals(activity.currentLocation)){
					activity.hideInfoWindow();
					activity.currentLocation = null;
				}else{
					activity.showTerminalInfo(locationResult);
				}
			}
		}
		// Returning false leaves the map's default marker handling in place.
		return false;
	}
}
