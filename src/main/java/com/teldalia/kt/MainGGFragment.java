/*
 * Shows a tracked device's last known position on a Google MapView hosted inside a fragment.
 * initMapOnCreate builds the MapView and findMapViewId attaches it and obtains mMap, so both must
 * run before any method that draws or moves the camera. initValueFristAbstract and
 * updateLastLocationImageAbstract read the stored location, store it in currentLocation, redraw
 * the accuracy circle and marker, and centre the camera at zoom 13. The address label then comes
 * from a SharedPreferences cache or from a background reverse-geocoding thread, whose result
 * returns through handler to be shown and cached.
 */
package com.teldalia.kt;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldalia.kt.beens.LastLocation;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.googlemaps.MapManager;
import com.teldalia.kt.ui.MarkIcon;
import com.teldalia.kt.utils.AdressSharePreferences;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MainGGFragment extends BaseMapFragment {
	private static final String TAG = "MainGGFragment";
	MapView mMapView;
	GoogleMap mMap;
	/**
	 * Point shown on the map; it is read later by the camera reset, the cache key and the
	 * geocoding thread, so it must be set before setAdressString runs.
	 */
	LatLng currentLocation;

	/**
	 * Written by the geocoding worker thread, not the thread that owns the views.
	 */
	String addressText = "";
	/**
	 * Receives geocoding results on the looper this Handler was bound to when it was created, so
	 * the text view is touched there rather than on the worker thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
			case 4:// 获取所有对象位置
				Log.i("location", "获取所有对象位置");
				// Element 0 is the address text and element 1 is the cache key, for example
				// latitude 22.5 and longitude 114.0 give the key "22.5114.0".
				String[] result = (String[]) msg.obj;
				tv_address.setText(result[0]);
				// Stores the text under the same concatenated key that setAddressStringAbstract
				// looks up, so the next visit to this point skips geocoding.
				AdressSharePreferences.putValue(context, result[1], result[0]);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void initMapOnCreate(Bundle savedInstanceState) {
		mMapView = new MapView(context);
		mMapView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The MapView needs the saved state forwarded here, before it is attached in
		// findMapViewId.
		mMapView.onCreate(savedInstanceState);

	}

	@Override
	public void findMapViewId(View v) {
		FrameLayout mMapRoot = (FrameLayout) v.findViewById(R.id.isg_MapRoot);
		// A view can have only one parent, so a MapView kept from an earlier view hierarchy is
		// detached before it is added again; otherwise addView would throw.
		if (mMapView.getParent() != null) {
			((ViewGroup) mMapView.getParent()).removeView(mMapView);
		}
		mMapRoot.addView(mMapView);
		MapManager mMapManager = new MapManager(context);
		mMap = mMapManager.getGoogleMap(mMapView, GoogleMap.MAP_TYPE_NORMAL, false);
		// The listener only logs the zoom level and does not change the map.
		mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				float zoomLevel = cameraPosition.zoom;
				Log.e("tag", zoomLevel + ";" + mMap.getCameraPosition().zoom);
			}
		});
	}

	@Override
	public void onResumeAbstract() {
		// MapView needs its host's resume, pause and destroy calls forwarded to manage its map
		// rendering.
		mMapView.onResume();
	}

	@Override
	public void onPauseAbstract() {
		mMapView.onPause();
	}

	@Override
	public void onDestroyAbstract() {
		mMapView.onDestroy();
	}

	@Override
	public void initValueFristAbstract() {
		LastLocation lastLocation = LoveAroundDataBase.getInstance(context).queryLastLocationInfo(child.getImei());
		boolean isReverseAredess = false;
		// A stored position of exactly 0,0 means no fix is known, so a fixed fallback point is
		// shown with a "default address" notice and no marker.
		if (lastLocation.getLat() == 0.0 && lastLocation.getLon() == 0.0) {
			if ("ktwangK".equals("Mongolia")) {
				currentLocation = new LatLng(47.91926956176758, 106.91895294189453);
			} else {
				currentLocation = new LatLng(22.541032791137695, 114.03482818603516);
			}
			isReverseAredess = false;
			tvDefaultArrdess.setVisibility(View.VISIBLE);
			setMyColorText(tvDefaultArrdess, child.getName(), getString(R.string.default_address_name));
		} else {
			currentLocation = new LatLng(lastLocation.getLat(), lastLocation.getLon());
			isReverseAredess = true;
			tvDefaultArrdess.setVisibility(View.GONE);
		}
		// Shows the fix time when one is stored, and the default text when the stored time is
		// zero.
		if (lastLocation.getLongTime() != 0) {
			setMyColorText(tv_time, child.getName(), Utils.getSendTime(lastLocation.getTime()));
			Log.i("MainGGFragment", "lastLocation.getTime()==" + lastLocation.getTime());
		} else {
			setMyColorText(tv_time, child.getName(), getString(R.string.default_address));
		}
		// Clearing first stops circles and markers from earlier calls piling up.
		mMap.clear();
		if(lastLocation.getLat() != 0.0 && lastLocation.getLon() != 0.0){
			// The circle's size and colour depend on the gps flag; see drawCircle.
			mMap.addCircle(drawCircle(currentLocation, lastLocation.getGps()));
		}
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation,13F));
		if (isReverseAredess) {
			// The icon is chosen by the child's mark index, which must lie within
			// MarkIcon.iconArraySmall.
			mMap.addMarker(new MarkerOptions().position(currentLocation).icon(BitmapDescriptorFactory.fromResource(MarkIcon.iconArraySmall[child.getMarkPickID()])));
			setAdressString();
		} else {
			tv_address.setText("");
			setAdressString();
		}

	}

	@Override
	public void setAddressStringAbstract() {
		// The key is latitude and longitude joined with no separator, the same format the handler
		// uses when it writes.
		String address = AdressSharePreferences.getValue(context, currentLocation.latitude + "" + currentLocation.longitude, "");
		// A cached non-empty address is shown straight away; otherwise a worker thread resolves
		// it.
		if (!"".equals(address) && address != null) {
			tv_address.setText(address);
		} else {
				new Thread(new ReverseGeocodingThread()).start();
		}
	}

	/**
	 * 刷新指定设备图标
	 */
	@Override
	public void updateLastLocationImageAbstract(LastLocation lastlocation, String imei) {
		// Reads the stored row for the given imei; the labels and the marker icon still use the
		// current child's name and mark index.
		LastLocation lastLocation = LoveAroundDataBase.getInstance(context).queryLastLocationInfo(imei);
		boolean isReverseAredess = false;
		if (lastLocation.getLat() == 0.0 && lastLocation.getLon() == 0.0) {
			Log.d(TAG, " 使用默认位置。。。");
			if ("ktwangK".equals("Mongolia")) {
				currentLocation = new LatLng(47.91926956176758, 106.91895294189453);
			} else {
				currentLocation = new LatLng(22.541032791137695, 114.03482818603516);
			}
			isReverseAredess = false;
			tvDefaultArrdess.setVisibility(View.VISIBLE);
			setMyColorText(tvDefaultArrdess, child.getName(), getString(R.string.default_address_name));
		} else {
			Log.d(TAG, "使用服务器传送过来的位置。。。");
			currentLocation = new LatLng(lastLocation.getLat(), lastLocation.getLon());
			isReverseAredess = true;
			tvDefaultArrdess.setVisibility(View.GONE);
		}
		if (lastLocation.getLongTime() != 0) {
			setMyColorText(tv_time, child.getName(), Utils.getSendTime(lastLocation.getTime()));
		} else {
			setMyColorText(tv_time, child.getName(), getString(R.string.default_address));
		}
		mMap.clear();
		if(lastLocation.getLat() != 0.0 && lastLocation.getLon() != 0.0){
			mMap.addCircle(drawCircle(currentLocation, lastLocation.getGps()));
		}
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation,13F));
		if (isReverseAredess) {
			mMap.addMarker(new MarkerOptions().position(currentLocation).icon(BitmapDescriptorFactory.fromResource(MarkIcon.iconArraySmall[child.getMarkPickID()])));
			setAdressString();
		} else {
			tv_address.setText("");
		}
		setAdressString();
	}

	@Override
	void onGPSclick() {

	}

	/**
	 * 回到中心点
	 */
	@Override
	public void toLastLocationAbstract() {
		// Recentres on the last drawn point at the same zoom 13 used when it was drawn.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 13F));
	}

	/**
	 * When gps is 0, draws a 30 m blue circle; any other value draws a 200 m green one. The fill
	 * keeps the same hue with alpha 0x66, so it is partly transparent, while the stroke is opaque.
	 */
	public CircleOptions drawCircle(LatLng point, int gps) {
		/*
		 * gps为0时是蓝色的小圆，否则是绿色的大圆
		 */
		CircleOptions cp = new CircleOptions();
		cp.center(point);
		cp.strokeWidth(2); // 设置圆周宽度
		if (gps == 0) {
			cp.radius(30);
			cp.strokeColor(0xff0000FF);
			cp.fillColor(0x660000FF);
		} else {
			cp.radius(200);
			cp.strokeColor(0xff00FF00);
			cp.fillColor(0x6600FF00);
		}
		return cp;
	}

	/**
	 * Runs on a plain thread because Geocoder does blocking I/O, and hands its result back through
	 * handler with what 3.
	 */
	private class ReverseGeocodingThread implements Runnable {

		@Override
		public void run() {
			Log.i("location", "doInBackground  所有对象位置");
			Geocoder coder = new Geocoder(context);
			// Copies the coordinates at the start of the run, so the posted key matches the point
			// that was looked up even if currentLocation changes meanwhile.
			double Latitude = currentLocation.latitude;
			double Longitude = currentLocation.longitude;
			List<Address> adds = null;
			try {
				Log.i("location", "ActivityAllTrackerLocationGoogle  单点定位地址解析开始");
				// Asks for at most one result.
				adds = coder.getFromLocation(Latitude, Longitude, 1);
				Log.i("location", "ActivityAllTrackerLocationGoogle 单点定位地址解析结束");
			} catch (IOException e) {
				e.printStackTrace();
				// When the geocoder fails with an IOException, Utils.loadGoogleLocation is used as
				// a fallback, and its text is posted under the same key.
				addressText = Utils.loadGoogleLocation(new LatLng(Latitude, Longitude));
				Log.i("location", "-------AllTrackerLocatoinGoogle addressText==" + addressText);
				Message message = Message.obtain();
				message.what=3;
				message.obj = new String[] { addressText, Latitude + "" + Longitude };
				handler.sendMessage(message);
			}
			// No message is sent when the lookup returns null or an empty list, so the label keeps
			// its earlier text.
			if (adds != null && adds.size() > 0) {
				Address add = adds.get(0);
				addressText = String.format("%s %s%s%s%s", add.getMaxAddressLineIndex() > 0 ? add.getAddressLine(0) : "",add.getCountryName() == null ? "" : add.getCountryName(), add
						.getLocality() == null ? "" : add.getLocality(), add.getSubLocality() == null ? "" : add.getSubLocality(), add.getThoroughfare() == null ? "" : add
						.getThoroughfare(),add.getSubThoroughfare() == null ? "" : add.getSubThoroughfare());
				Message message = Message.obtain();
				message.what=3;
				message.obj = new String[] { addressText, Latitude + "" + Longitude };
				handler.sendMessage(message);
			}
		}
	  }
	
		/**
		 * AsyncTask variant: doInBackground geocodes on a worker thread, caches the result itself
		 * and returns the text, and onPostExecute shows it.
		 */
		private class ReverseGeocodingTask extends AsyncTask<LatLng, Void, String>{
			
		    Context mContext;
		    
		    public ReverseGeocodingTask(Context context){
		        super();
		        mContext = context;
		    }

		    // Finding address using reverse geocoding
		    @Override
		    protected String doInBackground(LatLng... params) {
		        // Uses the device's default locale for the returned address names.
		        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
		        
		        double latitude = params[0].latitude;
		        double longitude = params[0].longitude;
		        
		        List<Address> addresses = null;
		        String addressText="";
		        
		        try {
		            addresses = geocoder.getFromLocation(latitude, longitude, 1);
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        
		        if(addresses != null && addresses.size() > 0 ){
		            
		        	Address address = addresses.get(0);
		        	
		            addressText = String.format("%s %s%s%s%s", 
		            		address.getCountryName() == null ? "" : address.getCountryName() ,
		            		address.getLocality() == null ? "" : address.getLocality(),
		                    address.getSubLocality() == null ? "" : address.getSubLocality(),
		                    address.getThoroughfare() == null ? "" : address.getThoroughfare(),
		                    address.getSubThoroughfare() == null ? "" : address.getSubThoroughfare());
		           
		            // The cache key is built from currentLocation, not from the params point, so
		            // both must refer to the same place.
		            AdressSharePreferences.putValue(context, currentLocation.latitude + "" + currentLocation.longitude, addressText);        
		        }
		        Log.d(TAG, "解析谷歌官方地址，返回的地址信息》》》"+ addressText);
		        return addressText;            
		    }

		    @Override
		    protected void onPostExecute(String addressText) {
		    	// Runs on the UI thread, and an empty string clears the label when nothing was
		    	// found.
		    	tv_address.setText(addressText);
		    }
		}

	@Override
	public void updateUiAbstract() {
		// A UI refresh repeats the whole first-load path: database read, redraw and address
		// lookup.
		initValueFristAbstract();
	}

}
