/*
 * Creates the track bitmap descriptor from a drawable on first request and caches it. The other
 * static icon fields are package-visible and are never set in this class.
 */
package com.selravan.kids.extra;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.selravan.kids.R;

public final class TrackIconCache {
	private static BitmapDescriptor trackIcon;
	static BitmapDescriptor startIcon;
	static BitmapDescriptor endIcon;
	static BitmapDescriptor pointIcon;
	static BitmapDescriptor focusIcon;

	public static BitmapDescriptor getTrackIcon() {
		if (trackIcon == null)
			trackIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.selravan_track_image);
		return trackIcon;
	}
}
