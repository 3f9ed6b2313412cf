/* Stand-in for Google Maps' Marker: a marker on a GoogleMap, made from its options, until removed. */
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
	private final MarkerOptions options;
	private final Collection<?> owner;

	/** Made by the map, which holds it in owner until it is removed. */
	public Marker(MarkerOptions options, Collection<?> owner) {
		this.options = options;
		this.owner = owner;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public void remove() {
		owner.remove(this);
	}
}
