/*
 * Shows the last reported location of every tracked child on a Google map, one marker per entry,
 * and shows the selected entry's report time, avatar and street address. The selected entry gets a
 * large icon and the others a small one. Locations are loaded from the database into the static
 * listLocations, and initValue rebuilds listPoints, list and listMark from it so that one index
 * names the same entry in all four lists. Tapping a marker moves the selection, and a refresh
 * button queues a last-location query per IMEI; both the rspHandler response and the location
 * broadcast reload from the database and redraw. Addresses come from a cache in
 * AdressSharePreferences or from a background ReverseGeocodingThread that posts its result to
 * handler.
 */
package com.teldalia.kt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalia.kt.beens.Child;
import com.teldalia.kt.beens.LastLocation;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.googlemaps.MapManager;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.ui.CustomProgressDialog;
import com.teldalia.kt.ui.MarkIcon;
import com.teldalia.kt.utils.AdressSharePreferences;
import com.teldalia.kt.utils.ConstansHandler;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityAllTrackerLocationGoogle extends BaseActivity implements View.OnClickListener, GoogleMap.OnMarkerClickListener {
	private static String TAG = "ActivityAllTrackerLocationGoogle";
	private MapView mMapView;
	private GoogleMap mMap;
	private TextView tvTime, tvAddress;
	/**
	 * Being static final, these lists outlive any one activity instance and are cleared and
	 * refilled in place rather than replaced.
	 */
	private static final List<LastLocation> listLocations = new ArrayList<LastLocation>();
	private static final List<LatLng> listPoints = new ArrayList<LatLng>();
	private Thread getLocationThread;
	Child lastChild, child;
	ImageView iv;
	String user;
	ImageButton ibSuoXiao, ibFangDa;
	/**
	 * Marker options, one per entry in listLocations and in the same order; updataUi reuses them
	 * to redraw a marker with a new icon.
	 */
	private static final List<MarkerOptions> list = new ArrayList<MarkerOptions>();
	/**
	 * Markers now on the map, in listLocations order, so a tapped marker's position in this list
	 * is its entry index.
	 */
	private static final List<Marker> listMark = new ArrayList<Marker>();
	/**
	 * currentindex is the selected entry; lastIndex is the previously selected one, whose marker
	 * updataUi shrinks back to the small icon.
	 */
	private int currentindex, lastIndex;
	CustomProgressDialog dialog;
	String lastTime;
	float zoom;
	ReverseGeocodingTask lastTask;
	String addressText = "";
	/**
	 * Receives responses routed through ShakeAndVibrate while this activity is registered between
	 * onCreate and onDestroy.
	 */
	Handler rspHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The refreshed locations are re-read from the database into the same list before
			// redrawing, and any response closes the refresh dialog if it is still open.
			case ConstansHandler.HANDLER_Query_Last_Location:
				Log.i(TAG, "界面收到数据库更新地址完毕的handler。。。更新界面");
				(LoveAroundDataBase.getInstance(ActivityAllTrackerLocationGoogle.this)).queryAllLastLocationInfo(
						ActivityPager.listChild, listLocations);
				initValue();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Receives geocoding results from ReverseGeocodingThread, which always sends what 3 with a
	 * Pair of the looked-up point and its address text.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3 || msg.what == 4) {
				Log.i("location", "获取所有对象位置");
				@SuppressWarnings("unchecked")
				Pair<LatLng, String> result = (Pair<LatLng, String>) msg.obj;
				// A null pair or a null text is dropped without touching the view or the cache.
				if (result != null && result.second != null) {
					addressText = result.second;
					// LatLng equality compares coordinates, so a result for a point that is no
					// longer selected is cached but not shown.
					if (result.first.equals(listPoints.get(currentindex))) {
						tvAddress.setText(result.second);
					}
					// The cache key is the latitude and longitude joined as text, for example 22.5
					// and 114.0 give "22.5114.0"; setAddress reads with the same key.
					AdressSharePreferences.putValue(ActivityAllTrackerLocationGoogle.this, ""
							+ result.first.latitude + result.first.longitude,
							result.second);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.google_all_tracker_location);
		// Registered here and removed in onDestroy, so refresh responses reach rspHandler only
		// while the activity exists.
		ShakeAndVibrate.addResponHandler(rspHandler);
		FrameLayout mMapRoot = (FrameLayout) findViewById(R.id.gatl_MapRoot);
		mMapView = new MapView(this);
		mMapView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));
		// A MapView built in code must get the activity's lifecycle calls forwarded, which this
		// and the onResume, onPause and onDestroy overrides do.
		mMapView.onCreate(savedInstanceState);
		mMapRoot.addView(mMapView);

		MapManager mMapManager = new MapManager(this);
		mMap = mMapManager.getGoogleMap(mMapView, 1, false);
		(LoveAroundDataBase.getInstance(this)).queryAllLastLocationInfo(ActivityPager.listChild, listLocations);
		initWebit();
		if (Utils.getLanguageLocale(this) == 2) {
			((TextView)findViewById(R.id.gg_title)).setTextSize(17);
		}

		findViewById(R.id.line_google_all_obj_loc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Interrupts any running address lookup and drops the reference before leaving the
				// screen.
				if (getLocationThread != null) {
					getLocationThread.interrupt();
					getLocationThread = null;
				}

				finish();
			}
		});
		// The receiver paired with this filter is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.utils.location");
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.e("tag", "map onPause");
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {

		unregisterReceiver(broadcastReceiver);
		ShakeAndVibrate.removeResponHandler(rspHandler);
		Log.e("tag", "map onDestroy");
		mMapView.onDestroy();
		super.onDestroy();
	}

	private void initWebit() {
		tvTime = (TextView) findViewById(R.id.gatl_time);
		tvAddress = (TextView) findViewById(R.id.gatl_address);
		findViewById(R.id.gatl_updata_all_tracker).setOnClickListener(this);
		iv = (ImageView) findViewById(R.id.gatl_icon);
		String imei = Utils.getStringSharedPreferences(this, "current_imei");
		user = Utils.getStringSharedPreferences(this, "key_user");
		child = (LoveAroundDataBase.getInstance(this)).queryChild(user, imei);
		// If the stored IMEI is not among the locations, getIndex gives 0 and the first entry is
		// selected.
		currentindex = getIndex(imei);
		lastIndex = currentindex;
		ibFangDa = (ImageButton) findViewById(R.id.ib_map_fangda_all_obj_loc);
		ibSuoXiao = (ImageButton) findViewById(R.id.ib_map_suoxiao_all_obj_loc);
		ibFangDa.setOnClickListener(mapSetZoneClickListener);
		ibSuoXiao.setOnClickListener(mapSetZoneClickListener);
		// Runs after every camera move, including the ones made by the zoom buttons, so the button
		// states follow the real float zoom.
		mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition arg0) {
				float zoomLevel = arg0.zoom;
				Log.e("tag", zoomLevel + ";" + mMap.getCameraPosition().zoom);
				updateZoomUi(zoomLevel);
			}
		});
		initValue();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gatl_updata_all_tracker) {
			updateAllDate();
		}

	}

	View.OnClickListener mapSetZoneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Zoom is cut to an int and checked before the camera moves; the camera change
			// listener then corrects the buttons from the new zoom.
			int zoomLevel = (int) mMap.getCameraPosition().zoom;
			updateZoomUi(zoomLevel);
			if (v.getId() == R.id.ib_map_fangda_all_obj_loc) {
				mMap.moveCamera(CameraUpdateFactory.zoomIn());
				Log.e("tag", "放大一级别");
			}
			if (v.getId() == R.id.ib_map_suoxiao_all_obj_loc) {
				mMap.moveCamera(CameraUpdateFactory.zoomOut());
				Log.e("tag", "缩小一级别");
			}
		}
	};

	/**
	 * At the map's minimum zoom only zoom-out is disabled; at the maximum only zoom-in is
	 * disabled; anywhere else both are enabled. The comparison is exact float equality.
	 */
	private void updateZoomUi(float zoomLevel) {
		if (zoomLevel == mMap.getMinZoomLevel()) {
			ibSuoXiao.setEnabled(false);
			ibSuoXiao.setBackgroundResource(R.drawable.map_zoon_suoxiao_enable);
		} else if ((zoomLevel == mMap.getMaxZoomLevel())) {
			ibFangDa.setEnabled(false);
			ibFangDa.setBackgroundResource(R.drawable.map_zoon_fangda_enable);
		} else {
			ibSuoXiao.setEnabled(true);
			ibFangDa.setEnabled(true);
			ibSuoXiao.setBackgroundResource(R.drawable.map_zoon_suoxiao_selector);
			ibFangDa.setBackgroundResource(R.drawable.map_zoon_fangda_selector);
		}

	}

	/**
	 * The dialog can be closed with back but not by touching outside; it stays open until
	 * rspHandler gets a response.
	 */
	private void updateAllDate() {
		dialog = new CustomProgressDialog(this);
		dialog = dialog.createDialog(R.drawable.refresh_normal);
		dialog.setMessage(getString(R.string.dialog_message_history_location));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// One query package is queued per IMEI in listLocations, so an empty list queues nothing
		// and leaves the dialog open.
		for (int i = 0; i < listLocations.size(); i++) {
			ShakeAndVibrate.addTrackerQueryLastNewPotionByImeiPackage(listLocations.get(i).getImei());
		}
	}

	private void initValue() {

		// With no locations, a toast is shown and the map and lists are left as they were.
		if (listLocations.size() == 0) {
			Toast.makeText(this, R.string.no_location_his, Toast.LENGTH_SHORT).show();
			return;
		}
		// Reloads the selected child because a database reload may have changed it; the avatar
		// falls back to the default image when none is cached.
		child = (LoveAroundDataBase.getInstance(this)).queryChild(user, listLocations.get(currentindex).getImei());
		Bitmap bt = (ActivityPager.bitmapsMap).get(child.getImei());
		if (bt != null) {
			iv.setImageBitmap(bt);
		} else
			iv.setImageResource(R.drawable.defualt_img);

		// The map and all derived lists are cleared before the rebuild, so their indices match
		// listLocations again.
		mMap.clear();
		listPoints.clear();
		list.clear();
		listMark.clear();
		for (int i = 0; i < listLocations.size(); i++) {
			LastLocation last = listLocations.get(i);
			LatLng point = new LatLng(last.getLat(), last.getLon());
			listPoints.add(point);
			MarkerOptions item = new MarkerOptions();
			item.position(point);
			int markPickId = (ActivityPager.getChildByImei(last.getImei())).getMarkPickID();
			// The selected entry gets the large icon and all others the small one, both picked by
			// the child's markPickID.
			if (i == currentindex) {
				BitmapDescriptor mark = BitmapDescriptorFactory.fromResource(MarkIcon.iconArray[markPickId]);
				item.icon(mark);
			} else {
				BitmapDescriptor markSmall = BitmapDescriptorFactory.fromResource(MarkIcon.iconArraySmall[markPickId]);
				item.icon(markSmall);
			}

			list.add(item);
			listMark.add(mMap.addMarker(item));
		}
		if (listPoints.size() == 0) {
			if ("ktwangK".equals("Mongolia")) {
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(47.91926956176758, 106.91895294189453),
						13));
			} else {
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.541032791137695, 114.03482818603516),
						13));
			}
			return;
		}
		lastTime = Utils.getSendTime(listLocations.get(currentindex).getTime());
		tvTime.setText(lastTime);
		mMap.setOnMarkerClickListener(this);
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(listPoints.get(currentindex), 13));
		// This thread starts regardless of the cache, so the selected address is fetched and
		// cached again even when setAddress finds a cached value; while a lookup runs, no second
		// thread starts.
		if (getLocationThread == null || !getLocationThread.isAlive()) {
			getLocationThread = new Thread(new ReverseGeocodingThread());
			getLocationThread.start();
		}
		setAddress(listPoints.get(currentindex));
	}

	/**
	 * Shows the cached address for the point at once; on a cache miss it starts a lookup unless
	 * one is already running.
	 */
	private void setAddress(LatLng latlng) {
		if (lastTask != null && !lastTask.isCancelled())
			lastTask.cancel(true);
		String address = AdressSharePreferences.getValue(this, "" + latlng.latitude + latlng.longitude, "");
		if ("".equals(address)) {
			if (getLocationThread == null || !getLocationThread.isAlive()) {
				getLocationThread = new Thread(new ReverseGeocodingThread());
				getLocationThread.start();
			}
		} else {
			tvAddress.setText(address);
		}
	}

	/**
	 * Returns the position of the entry with this IMEI, or 0 when none matches.
	 */
	private int getIndex(String imei) {

		for (int i = 0; i < listLocations.size(); i++) {
			if (imei.equals(listLocations.get(i).getImei()))
				return i;
		}
		return 0;
	}

	/**
	 * Returns the position of the marker in listMark, or -1 for a marker not in it.
	 */
	private int getIndex(Marker marker) {

		for (int i = 0; i < listMark.size(); i++) {
			if (marker.equals(listMark.get(i)))
				return i;
		}
		return -1;
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		int index = getIndex(arg0);
		Log.e("tag", "当前的index=" + index);
		if (index != -1)
			updataUi(index);
		// Returning false lets the map still apply its default marker-click behaviour.
		return false;
	}

	/**
	 * Does nothing when the tapped entry is already selected.
	 */
	private void updataUi(int index) {
		if (index != currentindex) {
			currentindex = index;
			lastChild = child;
			child = (LoveAroundDataBase.getInstance(this)).queryChild(user, listLocations.get(index).getImei());
			BitmapDescriptor mark = BitmapDescriptorFactory.fromResource(MarkIcon.iconArray[child.getMarkPickID()]);
			BitmapDescriptor markSmall = BitmapDescriptorFactory
					.fromResource(MarkIcon.iconArraySmall[lastChild.getMarkPickID()]);
			// Both markers are removed from the map and redrawn, because the icon is set through
			// the stored options and applies only to newly added markers.
			listMark.get(index).remove();
			listMark.get(lastIndex).remove();

			// Adding at index and then removing index + 1 replaces the old entry in place; with
			// [m0,m1,m2,m3] and index 2 the list briefly becomes [m0,m1,new,m2,m3], then drops m2.
			listMark.add(index, mMap.addMarker(list.get(index).icon(mark)));
			listMark.remove(index + 1);

			// The previous selection gets the small icon from lastChild, which is the child
			// selected before this call.
			listMark.add(lastIndex, mMap.addMarker(list.get(lastIndex).icon(markSmall)));
			listMark.remove(lastIndex + 1);

			lastTime = Utils.getSendTime(listLocations.get(index).getTime());
			tvTime.setText(lastTime);
			Bitmap bt = (ActivityPager.bitmapsMap).get(child.getImei());
			if (bt != null) {
				iv.setImageBitmap(bt);
			} else
				iv.setImageResource(R.drawable.defualt_img);

			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(listPoints.get(currentindex), 13));
			if (getLocationThread == null || !getLocationThread.isAlive()) {
				getLocationThread = new Thread(new ReverseGeocodingThread());
				getLocationThread.start();
			}
			// Updated only after both redraws, because those still need the old selection's index.
			lastIndex = index;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press interrupts and forgets the running lookup, so the next selection or reload
		// can start a new thread.
		if (getLocationThread != null) {

			getLocationThread.interrupt();
			getLocationThread = null;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class ReverseGeocodingTask extends AsyncTask<LatLng, Void, String> {

		Context mContext;

		public ReverseGeocodingTask(Context context) {
			super();
			mContext = context;
		}

		@Override
		protected String doInBackground(LatLng... params) {
			Geocoder geocoder = new Geocoder(mContext);
			double latitude = params[0].latitude;
			double longitude = params[0].longitude;
			List<Address> addresses = null;
			try {
				addresses = geocoder.getFromLocation(latitude, longitude, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				addressText = String.format("%s %s%s%s%s", address.getCountryName() == null ? "" : address
						.getCountryName(), address.getLocality() == null ? "" : address.getLocality(), address
						.getSubLocality() == null ? "" : address.getSubLocality(), address.getThoroughfare() == null ? ""
						: address.getThoroughfare(),
						address.getSubThoroughfare() == null ? "" : address.getSubThoroughfare());
				//缓存到共享参数中。
				AdressSharePreferences.putValue(ActivityAllTrackerLocationGoogle.this, "" + listPoints.get(currentindex).latitude
						+ listPoints.get(currentindex).longitude, addressText);
			}
			return addressText;
		}

		@Override
		protected void onPostExecute(String addressText) {
			tvAddress.setText(addressText);
		}
	}

	/**
	 * The point is captured when the runnable is constructed, so a lookup always reports the entry
	 * that was selected when it started, even if the selection changes later.
	 */
	private class ReverseGeocodingThread implements Runnable {
		private final LatLng point = listPoints.get(currentindex);

		@Override
		public void run() {
			Log.i("location", "doInBackground  所有对象位置");
			Geocoder geocoder = new Geocoder(ActivityAllTrackerLocationGoogle.this);
			double latitude = point.latitude;
			double longitude = point.longitude;
			List<Address> addresses = null;
			try {
				Log.i("location", "ActivityAllTrackerLocationGoogle  单点定位地址解析开始");
				addresses = geocoder.getFromLocation(latitude, longitude, 1);
				Log.i("location", "ActivityAllTrackerLocationGoogle 单点定位地址解析结束");
			} catch (Exception e) {
				e.printStackTrace();
				String text = Utils.loadGoogleLocation(point);
				Log.i("location", "-------AllTrackerLocatoinGoogle addressText==" + text);
				Message message = Message.obtain();
				message.what = 3;
				message.obj = new Pair<LatLng, String>(point, text);
				handler.sendMessage(message);
			}
			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				// The first address line is used only when getMaxAddressLineIndex is above 0; the
				// other parts are joined with no separators and nulls become empty. For country
				// "China", locality "Shenzhen" and the rest null, with index 0, the text is "
				// ChinaShenzhen".
				String text = String.format("%s %s%s%s%s%s", (address.getMaxAddressLineIndex() > 0) ? address
						.getAddressLine(0) : "", address.getCountryName() == null ? "" : address.getCountryName(),
						address.getLocality() == null ? "" : address.getLocality(), address.getSubLocality() == null ? ""
								: address.getSubLocality(), address.getThoroughfare() == null ? "" : address
								.getThoroughfare(),
						address.getSubThoroughfare() == null ? "" : address.getSubThoroughfare());
				Message message = Message.obtain();
				message.what = 3;
				message.obj = new Pair<LatLng, String>(point, text);
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Registered in onCreate for the location action; on each broadcast it reloads every last
	 * location from the database and redraws the map.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "界面收到数据库更新地址完毕的广播。。。开始更新界面");
			Toast.makeText(ActivityAllTrackerLocationGoogle.this, "ok", Toast.LENGTH_SHORT).show();
			(LoveAroundDataBase.getInstance(ActivityAllTrackerLocationGoogle.this)).queryAllLastLocationInfo(
					ActivityPager.listChild, listLocations);
			initValue();
		}
	};

}
