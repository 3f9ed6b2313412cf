/*
 * Stand-in for Google Maps' GoogleMap: the map of a MapView. It draws nothing; it keeps the camera
 * (at first 0,0 at the least zoom; zoom held within 2..21), the markers, circles and polygons that
 * the code adds, and calls the listeners as a map does: camera change on each move, marker click
 * on a tap (the camera then moves to the marker unless the listener takes the click). My location
 * is the last known location of Android's GPS or network provider, null when there is none.
 */
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

	private final MapView view;
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
	private final List<Object> overlays = new ArrayList<Object>();
	private int mapType = MAP_TYPE_NORMAL;
	private OnCameraChangeListener cameraListener;
	private OnMarkerClickListener markerListener;

	GoogleMap(MapView view) {
		this.view = view;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, overlays);
		overlays.add(marker);
		return marker;
	}

	public void addCircle(CircleOptions options) {
		overlays.add(options);
	}

	public void addPolygon(PolygonOptions options) {
		overlays.add(options);
	}

	public void clear() {
		overlays.clear();
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public Projection getProjection() {
		return new Projection(camera, view.getWidth(), view.getHeight());
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.applyTo(camera);
		if (cameraListener != null) {
			cameraListener.onCameraChange(camera);
		}
	}

	public Location getMyLocation() {
		LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
		try {
			Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			return fix != null ? fix : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	/** A tap at (x, y) of the view: on the marker added last within the slop, if any. */
	void onTap(int x, int y, float slop) {
		Projection projection = getProjection();
		Marker hit = null;
		for (Object overlay : overlays) {
			if (overlay instanceof Marker) {
				Point p = projection.toScreenLocation(((Marker) overlay).getPosition());
				if (Math.hypot(p.x - x, p.y - y) <= slop) {
					hit = (Marker) overlay;
				}
			}
		}
		if (hit != null && (markerListener == null || !markerListener.onMarkerClick(hit))) {
			moveCamera(new CameraUpdate(hit.getPosition(), Float.NaN, 0));
		}
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
