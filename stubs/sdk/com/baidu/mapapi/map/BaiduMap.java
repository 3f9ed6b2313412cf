/*
 * Stand-in for the Baidu map SDK's BaiduMap: the map of a MapView. It draws nothing; it keeps the
 * status (target and zoom, at first Beijing at zoom 12, zoom held within 3..19) and the overlays
 * that the code sets, and calls the listeners as a map does: status change start/change/finish on
 * each status update, map loaded once the view is laid out, marker or map click on a tap.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	static final float MIN_ZOOM = 3, MAX_ZOOM = 19;

	private final MapView view;
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	boolean myLocationEnabled;
	private boolean loaded;
	private OnMapStatusChangeListener statusListener;
	private OnMapClickListener clickListener;
	private OnMarkerClickListener markerListener;
	private OnMapLoadedCallback loadedCallback;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMapStatus(MapStatusUpdate update) {
		OnMapStatusChangeListener listener = statusListener;
		if (listener != null) {
			listener.onMapStatusChangeStart(status);
		}
		status = update.applyTo(status, view.getWidth(), view.getHeight());
		if (listener != null) {
			listener.onMapStatusChange(status);
			listener.onMapStatusChangeFinish(status);
		}
	}

	/** Takes the new status at once: there is no drawing to animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	void onLoaded() {
		if (!loaded) {
			loaded = true;
			if (loadedCallback != null) {
				loadedCallback.onMapLoaded();
			}
		}
	}

	/** A tap at (x, y) of the view: on the topmost marker within the slop, else on the map. */
	void onTap(int x, int y, float slop) {
		Projection projection = getProjection();
		Marker hit = null;
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				Point p = projection.toScreenLocation(marker.getPosition());
				if (Math.hypot(p.x - x, p.y - y) <= slop
						&& (hit == null || ((MarkerOptions) marker.options).zIndex >= ((MarkerOptions) hit.options).zIndex)) {
					hit = marker;
				}
			}
		}
		if (hit != null && markerListener != null && markerListener.onMarkerClick(hit)) {
			return;
		}
		if (hit == null && clickListener != null) {
			clickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
		}
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}
}
