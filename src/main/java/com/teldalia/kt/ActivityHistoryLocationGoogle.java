/*
 * Pages through the stored location history of the current child's device on a Google map, one
 * page of up to pageSize points at a time. getValue shows a progress dialog and sends a paged
 * query through ShakeAndVibrate, and the reply reaches rspHandler, which calls
 * parseQueryLocationJson. That method refills four parallel lists (marker options, times, points,
 * live markers) and highlights one point; parseJsonStrValue then sets the arrow buttons, the page
 * label, the camera and the address. Time arrows move the highlight within a page and spill onto
 * the neighbouring page at either end, while date arrows jump whole pages. Addresses come from a
 * preference cache keyed by coordinates, or else from a background geocoding thread that reports
 * back through handler.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalia.kt.beens.Child;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.googlemaps.MapManager;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.ui.ConfirmDialog;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHistoryLocationGoogle<E> extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "ActivityHistoryLocationGoogle";
	ImageButton ibSuoXiao, ibFangDa;
	private MapView mMapView;
	private GoogleMap mMap;
	TextView tvClearAll;
	CustomProgressDialog dialog;
	/**
	 * page is 1-based and is sent with pageSize in every query; the arrow handlers change it
	 * before calling getValue.
	 */
	private int page = 1, pageSize = 10;
	private TextView tvTime, tvAdress, tvDate;
	private ImageView ivTimeLeft, ivTimeRight, ivDateLeft, ivDateRight;
	private LinearLayout lineTimeLeft, lineTimeRight, lineDateLeft,
			lineDateRight;
	BitmapDescriptor mark, markSmall;
	private Child child;
	/**
	 * These four lists run in parallel, so index i means the same point in each. They are static,
	 * so all instances share them, and every parse clears them.
	 */
	private static final List<LatLng> listPoint = new ArrayList<LatLng>();
	private static final List<String> listTime = new ArrayList<String>();
	private static final List<MarkerOptions> list = new ArrayList<MarkerOptions>();
	private static final List<Marker> listMarkers = new ArrayList<Marker>();
	/**
	 * curentIndex is the highlighted point in the current page, or -1 when the page has no usable
	 * point. lastIndex is the point highlighted before, whose marker must go back to the small
	 * icon.
	 */
	private int curentIndex,lastIndex;
	private int  historyCount;
	LatLng currentLocation;
	/**
	 * The geocoding worker thread writes addressText and the main-thread handler reads it.
	 */
	String lastDay, lastTime, addressText = "";
	ReverseGeocodingTask lastTask;
	private Thread getLocationThread;
	/**
	 * Set by getValue and read when the reply arrives. True means highlight the last valid point
	 * of the page (stepping backward), false means the first.
	 */
	private boolean backPage;

	float zoom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if("ktwangK".equals("Mongolia")){
			setContentView(R.layout.google_history_location_mongolia);
		}else{			
			setContentView(R.layout.google_history_location);
		}
		// Registers for query, error and delete replies; onDestroy removes the same handler, and
		// the two calls must stay paired.
		ShakeAndVibrate.addResponHandler(rspHandler);
		TextView title = (TextView) findViewById(R.id.gg_title);
		if (Utils.getLanguageLocale(this) == 2) {
			title.setTextSize(17f);
		}
		/*
		 * 地图处理
		 */
		initWebit(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// The MapView needs every lifecycle call forwarded to it, as onPause and onDestroy also
		// do.
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * Call by the Android system when the Activity becomes inactive. This calls
	 * through to the same-named method of the MapView
	 */
	@Override
	public void onPause() {
		Log.e("tag", "map onPause");
		mMapView.onPause();
		super.onPause();
	}

	/**
	 * Call by the Android system when the Activity is destroyed. This calls
	 * through to the same-named method of the MapView
	 */
	@Override
	public void onDestroy() {
		ShakeAndVibrate.removeResponHandler(rspHandler);
		Log.e("tag", "map onDestroy");
		mMapView.onDestroy();
		super.onDestroy();
	}

	private void initWebit(Bundle savedInstanceState) {
		FrameLayout mMapRoot = (FrameLayout) findViewById(R.id.ghl_MapRoot);

		mMapView = new MapView(this);
		mMapView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));
		// The MapView must get onCreate with the saved state before it is shown or used.
		mMapView.onCreate(savedInstanceState);
		mMapRoot.addView(mMapView);

		MapManager mMapManager = new MapManager(this);

		mMap = mMapManager.getGoogleMap(mMapView, 1, false);

		findViewById(R.id.history_line_location).setOnClickListener(this);
		tvTime = (TextView) findViewById(R.id.ghl_time);
		tvTime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvAdress = (TextView) findViewById(R.id.ghl_address);
		ivTimeLeft = (ImageView) findViewById(R.id.ghl_time_left);
		ivTimeRight = (ImageView) findViewById(R.id.ghl_time_right);
		lineTimeLeft = (LinearLayout) findViewById(R.id.line_ghl_time_left);
		lineTimeRight = (LinearLayout) findViewById(R.id.line_ghl_time_right);
		ivDateLeft = (ImageView) findViewById(R.id.ghl_data_left);
		ivDateRight = (ImageView) findViewById(R.id.ghl_data_right);
		lineDateLeft = (LinearLayout) findViewById(R.id.line_ghl_data_left);
		lineDateRight = (LinearLayout) findViewById(R.id.line_ghl_data_right);
		tvDate = (TextView) findViewById(R.id.ghl_data);
		tvClearAll = (TextView) findViewById(R.id.tv_clear_all);
		tvClearAll.setVisibility(View.GONE);
		tvClearAll.setOnClickListener(this);

		lineTimeLeft.setOnClickListener(this);
		lineTimeRight.setOnClickListener(this);
		lineDateLeft.setOnClickListener(this);
		lineDateRight.setOnClickListener(this);
		String imei = Utils.getStringSharedPreferences(this,
				"current_imei");

		String user = Utils.getStringSharedPreferences(this,
				"key_user");

		// Later code reads child without a null check, for its imei and marker icon, so this row
		// must exist.
		child = LoveAroundDataBase.getInstance(this).queryChild(user, imei);

		mark = BitmapDescriptorFactory
				.fromResource(R.drawable.style1_012);

		// The child's chosen mark ID picks the small icon used for every point that is not
		// highlighted.
		markSmall = BitmapDescriptorFactory.fromResource(
				MarkIcon.iconArraySmall[child.getMarkPickID()]);

		ibFangDa = (ImageButton) findViewById(R.id.ib_map_fangda_all_obj_loc);
		ibSuoXiao = (ImageButton) findViewById(R.id.ib_map_suoxiao_all_obj_loc);

		ibFangDa.setOnClickListener(mapSetZoneClickListener);
		ibSuoXiao.setOnClickListener(mapSetZoneClickListener);
		// Fires after any camera move, including the ones made by the zoom buttons, so the zoom
		// buttons always follow the actual zoom.
		mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition arg0) {
				float zoomLevel = arg0.zoom;
				Log.e("tag",
						zoomLevel + ";" + mMap.getCameraPosition().zoom);
				updateZoomUi(zoomLevel);
			}
		});

		// The first load queries page 1 moving forward, so the first valid point is highlighted.
		getValue(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.line_ghl_time_left) {
			
			// Stepping back from the first point loads the previous page with backPage true, so
			// its last point is highlighted. Example: curentIndex 0 on page 3 becomes -1, then
			// page 2 is requested and its last valid point becomes current.
			curentIndex--;
			if(curentIndex<0){
				page--;
				getValue(true);
			}else{
				updataUiByTime();
			}
		} else if (id == R.id.line_ghl_time_right) {
			// Stepping past the last point loads the next page, where the first valid point is
			// highlighted.
			curentIndex++;
			if(curentIndex>=listPoint.size()){
				page++;
				getValue(false);
			}else{
				updataUiByTime();
			}
		} else if (id == R.id.line_ghl_data_left) {

			// Date arrows jump a whole page and always highlight that page's first point.
			page--;
			getValue(false);
		} else if (id == R.id.line_ghl_data_right) {

			page++;
			getValue(false);

		} else if (id == R.id.history_line_location) {
			this.finish();
		} else if (id == R.id.tv_clear_all) {
			new ConfirmDialog(this).createDialog(
					new ConfirmDialog.OnBttonClick() {

						@Override
						public void clickcan() {

						}

						@Override
						public void clickOK() {
							// Sends a delete request for this device's stored locations; when the
							// success reply arrives, rspHandler closes the screen.
							ShakeAndVibrate.addDelTraLocPackge(child.getImei());

						}
					}).show();

		}
	}

	/**
	 * Compares exact float zoom levels. At the minimum only zoom-out is disabled and at the
	 * maximum only zoom-in, and the other button keeps its previous state.
	 */
	private void updateZoomUi(float zoomLevel) {
		if (zoomLevel == mMap.getMinZoomLevel()) {
			ibSuoXiao.setEnabled(false);
			ibSuoXiao.setBackgroundResource(R.drawable.map_zoon_suoxiao_enable);
		} else if (zoomLevel == mMap.getMaxZoomLevel()) {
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
	 * 解析数据
	 * @param jsonStr
	 * @param falg  返回到一部份的时候需要从后到前       falg=true为后分页
	 */
	void parseQueryLocationJson(String jsonStr, boolean falg, long dismissTime) {
		// Expects an object with "count" (total records, used for the page count) and "list", an
		// array of objects with lat, lon and time. On a JSONException, whatever was added so far
		// stays and parseJsonStrValue still runs.
		try {
			JSONObject obj = new JSONObject(jsonStr);
			JSONArray listJs = obj.getJSONArray("list");
			historyCount = obj.optInt("count");
			Log.i("tag", "historyCount==" + historyCount);
			list.clear();
			listTime.clear();
			listPoint.clear();
			// Removes every marker from the map, so the saved Marker references are dropped next.
			mMap.clear();
			listMarkers.clear();
			// Stays -1 if no entry has both coordinates nonzero, and parseJsonStrValue treats that
			// as an empty page.
			curentIndex = -1;
			// Finds the last entry with both lat and lon nonzero. Example: four entries where
			// index 3 has lon 0 gives lastPoint 2.
			int lastPoint = listJs.length() - 1;
			while (lastPoint >= 0 && (listJs.getJSONObject(lastPoint).getDouble("lat") == 0 || listJs.getJSONObject(lastPoint).getDouble("lon") == 0)) lastPoint--;
			for (int i = 0; i < listJs.length(); i++) {
				JSONObject jj = listJs.getJSONObject(i);
				double lat = jj.getDouble("lat");
				double lon = jj.getDouble("lon");
				if (lat != 0 && lon != 0) {

					LatLng point = new LatLng(lat, lon);
					String time = jj.getString("time");
					Log.i("tag", "time==" + time);

					MarkerOptions item = new MarkerOptions();
					item.position(point);

					if (falg) {
						if (i == lastPoint) {
							item.icon(mark);
							// listPoint.size() is used rather than i because skipped
							// zero-coordinate entries leave gaps in the JSON indexes.
							curentIndex = listPoint.size();
							lastIndex = listPoint.size();
							currentLocation = point;
							lastTime = Utils.getSendTime(time);
						} else {
							item.icon(markSmall);
						}
					} else {
						if(curentIndex == -1){
							item.icon(mark);
							curentIndex = listPoint.size();
							lastIndex = listPoint.size();
							currentLocation = point;
							lastTime = Utils.getSendTime(time);
						}else{
							item.icon(markSmall);	
						}
						
					}

					list.add(item);
					listTime.add(time);
					listPoint.add(point);
					// The returned Marker is kept so updataUiByTime can later remove it and swap
					// its icon.
					listMarkers.add(mMap.addMarker(item));
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();

		}
		parseJsonStrValue();
	}

	/*
	 * 解析数据
	 */
	private void parseJsonStrValue() {
		// With no usable point, the camera gets a fixed fallback position and both the time and
		// address fields show the no-history text.
		if (currentLocation == null || curentIndex == -1) {
			//泊点乌兰巴托
			if("ktwangK".equals("Mongolia")){
				currentLocation = new LatLng(47919269.56176758 / 1E6, 106918952.94189453 / 1E6);
			}else{
				currentLocation = new LatLng(22541032.791137695 / 1E6, 114034828.18603516 / 1E6);
			}
			lastTime = getString(R.string.message_no_history);
			tvAdress.setText(getString(R.string.message_no_history));
		}
		tvTime.setText(lastTime);
		// On page 1 the backward arrows are disabled at the first point or on an empty page. An
		// empty page also disables both forward arrows.
		if (page == 1) {
			if (curentIndex <= 0) {
				setViewEnable(ivTimeLeft, false);
				if (curentIndex == -1) {
					setViewEnable(ivTimeRight, false);
					setViewEnable(ivDateRight, false);
				}

			}
			setViewEnable(ivDateLeft, false);
		} else {
			setViewEnable(ivTimeLeft, true);
			setViewEnable(ivDateLeft, true);
		}
		// maxPage is derived from the total count and pageSize; the label below shows it as
		// "page/maxPage".
		int maxPage = Utils.getMaxCount(historyCount, pageSize);
		if (page >= maxPage) {
			setViewEnable(ivDateRight, false);
			// On the last page, time-forward stays enabled only when the page holds more than one
			// point.
			if (!(listPoint.size() > 1 && curentIndex < listPoint.size())) {
				setViewEnable(ivTimeRight, false);
			}
		} else {
			setViewEnable(ivDateRight, true);
		}
		tvDate.setText("" + page + "/" + maxPage);

		// The camera centres on the highlighted point, or on the fallback, at zoom 13.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 13));
		if(curentIndex != -1){
			setAddress(currentLocation);
		}

	}

	/**
	 * 获取数据
	 */
	private void getValue(boolean falg) {
		// Each call creates a new dialog; rspHandler dismisses it on a result or a service error.
		dialog = new CustomProgressDialog(this)
				.createDialog(R.drawable.refresh_normal);
		dialog.setMessage(getString(R.string.dialog_message_history_location));
		dialog.show();
		// Stored before the request is sent so that the reply handler reads the right direction.
		backPage = falg;

		ShakeAndVibrate.addQueryLocationRsp(child.getImei(), page, pageSize);
	}

	// 地图设置等级
	View.OnClickListener mapSetZoneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The current zoom is cut to an int and applied to the buttons before moving. The
			// camera listener then updates them again with the new level.
			int zoomLevel = (int) mMap.getCameraPosition().zoom;

			updateZoomUi(zoomLevel);

			if (v.getId() == R.id.ib_map_fangda_all_obj_loc) {
				mMap.moveCamera(CameraUpdateFactory.zoomIn());
				Log.e("tag","放大一级别");
			}
			if (v.getId() == R.id.ib_map_suoxiao_all_obj_loc) {
				mMap.moveCamera(CameraUpdateFactory.zoomOut());
				Log.e("tag","缩小一级别");
			}

		}
	};

	/**
	 * Resolves one point to a single line: country, a space, then locality, sub-locality,
	 * thoroughfare and sub-thoroughfare, with missing parts left empty. It caches the text and
	 * shows it. On failure or no match, it returns whatever addressText already held.
	 */
	private class ReverseGeocodingTask extends AsyncTask<LatLng, Void, String> {
		Context mContext;

		public ReverseGeocodingTask(Context context) {
			super();
			mContext = context;
		}

		@Override
		protected String doInBackground(LatLng... params) {
			Geocoder coder = new Geocoder(mContext);
			double latitude = params[0].latitude;
			double longitude = params[0].longitude;
			List<Address> addresses = null;
			try {
				addresses = coder.getFromLocation(latitude, longitude, 1);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			if (addresses != null && addresses.size() > 0) // If the reverse
															// geocode returned
															// an address
			{
				Address address = addresses.get(0);
				addressText = String.format(
						"%s %s%s%s%s", //$NON-NLS-1$
						address.getCountryName() == null ? "" : address
								.getCountryName(),
						address.getLocality() == null ? "" : address
								.getLocality(), address.getSubLocality() == null ? ""
								: address.getSubLocality(),
						address.getThoroughfare() == null ? "" : address
								.getThoroughfare(),
						address.getSubThoroughfare() == null ? "" : address
								.getSubThoroughfare());
				AdressSharePreferences.putValue(ActivityHistoryLocationGoogle.this, currentLocation.latitude+""+currentLocation.longitude, addressText);
			}
			return addressText;
		}

		@Override
		protected void onPostExecute(String result) {
			tvAdress.setText(result);
		}
	}

	/**
	 * 显示指定位置的地址
	 * 
	 * @param latlng
	 */
	@SuppressLint("NewApi")
	private void setAddress(LatLng latlng) {
		// Updates currentLocation, which the geocoding thread reads when it starts.
		currentLocation = latlng;
		if (lastTask != null && !lastTask.isCancelled()) {
			lastTask.cancel(true);
		}
		// The cache key joins latitude and longitude with no separator, e.g. 22.5 and 114.0 give
		// "22.5114.0".
		String address = AdressSharePreferences.getValue(ActivityHistoryLocationGoogle.this, latlng.latitude+""+latlng.longitude, "");
		// A cached value is shown at once. Otherwise a worker starts, but only if none is running.
		// If the Geocoder is absent and nothing is cached, the empty string is shown.
		if(("").equals(address) && Geocoder.isPresent()){
			if(getLocationThread == null || !getLocationThread.isAlive()){
				getLocationThread = new Thread(new ReverseGeocodingThread());
				getLocationThread.start();
			}
		} else {
			tvAdress.setText(address);		
		}
		Log.e("tag", "Geocoder.isPresent()=" + Geocoder.isPresent());
	}

	/**
	 * Besides enabling the arrow image, swaps its background and enables or disables the clickable
	 * layout that wraps it. Views with other IDs only have setEnabled applied.
	 */
	private void setViewEnable(View v, boolean enable) {
		v.setEnabled(enable);
		int id = v.getId();
		if (id == R.id.ghl_data_left) {
			if (enable) {
				v.setBackgroundResource(R.drawable.history_data_before_selector_ten);
			} else {
				v.setBackgroundResource(R.drawable.history_data_before_ten_press);
			}
			lineDateLeft.setEnabled(enable);
		} else if (id == R.id.ghl_time_left) {
			if (enable) {
				v.setBackgroundResource(R.drawable.history_data_before_selector);
			} else {
				v.setBackgroundResource(R.drawable.history_data_before_press);
			}
			lineTimeLeft.setEnabled(enable);
		} else if (id == R.id.ghl_time_right) {
			if (enable) {
				v.setBackgroundResource(R.drawable.history_data_after_selector);
			} else {
				v.setBackgroundResource(R.drawable.history_data_after_press);
			}
			lineTimeRight.setEnabled(enable);
		} else if (id == R.id.ghl_data_right) {
			if (enable) {
				v.setBackgroundResource(R.drawable.history_data_after_selector_ten);
			} else {
				v.setBackgroundResource(R.drawable.history_data_after_ten_press);
			}
			lineDateRight.setEnabled(enable);
		}
	}
	
	

	/**
	 * 处理历史位置查询的返回
	 */
	Handler rspHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String jsonStr = null;
			switch (msg.what) {
			case ConstansHandler.HANDLER_Query_Location:

				jsonStr = ((String) msg.obj);
				Log.i("ActivityHistoryLocationGoogle", "位置信息>>" + jsonStr);

				parseQueryLocationJson(jsonStr, backPage, 2000);

				if (dialog != null && dialog.isShowing()) {
					
					dialog.dismiss();
				}
				break;
			case ConstansHandler.HANDLER_CODE_SERVICE_ERROR:

				String err = ((String) msg.obj);
				Toast.makeText(ActivityHistoryLocationGoogle.this, "" + err,
						Toast.LENGTH_LONG).show();

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			case ConstansHandler.HANDLER_Delete_Tracker_Location_ok:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Reads currentLocation once, at the start. On any geocoder exception it falls back to
	 * Utils.loadGoogleLocation and posts message 2; a match posts message 1. An empty result posts
	 * nothing, so the address field keeps its text.
	 */
	private class ReverseGeocodingThread implements Runnable{
		
		@Override
		public void run() {
			Log.i("location","ReverseGeocodingThread  解析历史位置");
			Geocoder coder = new Geocoder(ActivityHistoryLocationGoogle.this);
			double latitude = currentLocation.latitude;
			double longitude = currentLocation.longitude;
			List<Address> addresses = null;
			try {
				Log.i("location","ActivityHistoryLocationGoogle 历史位置地址解析开始");
				addresses = coder.getFromLocation(latitude, longitude, 1);
			} catch (Exception ex) {
				ex.printStackTrace();
				
				addressText = Utils.loadGoogleLocation(currentLocation);
				Log.i("location","-------HistoryLocationGoogle addressText=="+addressText);
				//发送消息
				Message message = Message.obtain();
				message.what = 2;
				handler.sendMessage(message);
			}
			
			if (addresses != null && addresses.size() > 0) // If the reverse
															// geocode returned
															// an address
			{
				Address address = addresses.get(0);
				addressText = String.format(
						"%s %s%s%s%s", //$NON-NLS-1$
						address.getCountryName() == null ? "" : address
								.getCountryName(),
						address.getLocality() == null ? "" : address
								.getLocality(), address.getSubLocality() == null ? ""
								: address.getSubLocality(),
						address.getThoroughfare() == null ? "" : address
								.getThoroughfare(),
						address.getSubThoroughfare() == null ? "" : address
								.getSubThoroughfare());
				
				//发送消息
				Message message = Message.obtain();
				message.what = 1;
				handler.sendMessage(message);
			}
			Log.i("location","ActivityHistoryLocationGoogle 历史位置地址解析结束  "+addressText);

		}
		
	}
	/**
	 * For either message code, shows addressText and caches it under the key of the current
	 * currentLocation.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// 1 解析出位置信息
			if (msg.what == 1 || msg.what == 2) {
				Log.i("location","handler 解析历史数据");
				if(addressText != null){
					tvAdress.setText(addressText);
					AdressSharePreferences.putValue(ActivityHistoryLocationGoogle.this, currentLocation.latitude+""+currentLocation.longitude, addressText);
				}
			}

		};
	};
	
	
	
	/**
	 * 根据时间修改UI
	 */
	private void updataUiByTime(){
		
		// The backward time arrow is disabled only at the first point of page 1, and the forward
		// one only at the last point of the last page.
		if(page==1 && curentIndex==0){
			setViewEnable(ivTimeLeft, false);  
		}else{
			setViewEnable(ivTimeLeft, true);
		}
		
		if(page==Utils.getMaxCount(historyCount, pageSize) && curentIndex == listPoint.size()-1){
			setViewEnable(ivTimeRight, false);
		}else{
			setViewEnable(ivTimeRight, true);
		}
		
		// Both markers are removed, then re-added with new icons at the same list positions: add
		// at the index shifts the old entry to index+1, which is then removed. The small icon goes
		// on first, so the large icon wins when curentIndex equals lastIndex. Example: lastIndex 2
		// and curentIndex 3 make point 2 small and point 3 large.
		listMarkers.get(curentIndex).remove();
		listMarkers.get(lastIndex).remove();
		// MarkerOptions.icon changes the stored options and returns them, so the list keeps the
		// icon the point now has.
		listMarkers.add(lastIndex,mMap.addMarker(list.get(lastIndex).icon(markSmall)));
		listMarkers.remove(lastIndex+1);
		listMarkers.add(curentIndex,mMap.addMarker(list.get(curentIndex).icon(mark)));
		listMarkers.remove(curentIndex+1);

		lastTime = Utils.getSendTime(listTime.get(curentIndex));
		tvTime.setText(lastTime);
		mMap.moveCamera(CameraUpdateFactory
				.newLatLngZoom(listPoint.get(curentIndex), 13));
		// Records this point so that the next step turns it back to the small icon.
		lastIndex = curentIndex;
		setAddress(listPoint.get(curentIndex));
		
	}
}
