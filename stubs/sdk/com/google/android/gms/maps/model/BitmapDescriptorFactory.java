/* Stand-in for Google Maps' BitmapDescriptorFactory: an image from a drawable resource. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
