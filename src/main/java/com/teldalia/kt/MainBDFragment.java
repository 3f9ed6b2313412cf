/*
 * Baidu map version of BaseMapFragment; child, context, tv_time, tv_address and the other views it
 * uses are inherited, not declared here. initMapOnCreate creates the reverse geocoder and
 * findMapViewId binds the map view. After that, initValueFristAbstract and
 * updateLastLocationImageAbstract each turn a LastLocation into a centred map at zoom 16 with a
 * marker, a circle overlay chosen by getGps, a time line and an address. Addresses come from a
 * preference cache keyed by coordinates or, on a miss, from an asynchronous reverse geocode whose
 * listener fills the label and the cache.
 */
package com.teldalia.kt;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.teldalia.kt.beens.LastLocation;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.ui.MarkIcon;
import com.teldalia.kt.utils.AdressSharePreferences;
import com.teldalia.kt.utils.DrawCircleOnMap;
import com.teldalia.kt.utils.GpsCircle;
import com.teldalia.kt.utils.LBSCircle;
import com.teldalia.kt.utils.Utils;
import com.teldalia.kt.utils.WifiCircle;

import org.apache.commons.lang3.StringUtils;

public class MainBDFragment extends BaseMapFragment {
	
	private static String TAG = "MainBDFragment";
	BaiduMap mBaiduMap;
	MapView mMapView ;
	
	int myOverlayIndex = 0;
	
	/**
	 * Circle builder set by updateLastLocationImageAbstract; initValueFristAbstract uses its own
	 * local instead.
	 */
	DrawCircleOnMap dc = null;
	
	int DEFAULT_DISPLAY_WIDTH = 0;
	int DEFAULT_DISPLAY_HEIGHT = 0;
	
	@Override
	public void initMapOnCreate(Bundle savedInstanceState) {
		// The geocoder and its listener must exist before setAddressStringAbstract can start a
		// lookup.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
	}

	@Override
	public void findMapViewId(View v) {
		mMapView = (MapView) v.findViewById(R.id.is_bmapsView);
		//去掉百度地图的放大缩小按钮
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap(); 
	}

	LatLng currentLocation;
	
	@Override
	public void initValueFristAbstract() {
		// child must already be set, since its imei selects the stored record.
		lastLocation = LoveAroundDataBase.getInstance(context).queryLastLocationInfo(child.getImei());

		// Stays true only for a real fix; with the default point no marker, circle or address
		// lookup is made, though the camera still moves.
		boolean isReverseAredess = true;
		if (lastLocation.getLat() != 0 || lastLocation.getLon() != 0) {
			currentLocation = new LatLng(lastLocation.getLat(),
					lastLocation.getLon());
		} else {
			isReverseAredess = false;
			String customer = "vendorK";
			if (customer.equals("Mongolia")) {
				currentLocation = new LatLng(47.91926956176758,106.91895294189453);
			} else {
				currentLocation = new LatLng(22.541032791137695,114.03482818603516);
			}
			
		}
		
		if (lastLocation.getLongTime() != 0) {
			setMyColorText(tv_time, child.getName(), Utils.getSendTime(lastLocation.getTime()));
			tvDefaultArrdess.setVisibility(View.GONE);
		} else {
			setMyColorText(tv_time, child.getName(), getString(R.string.default_address));
			tvDefaultArrdess.setVisibility(View.VISIBLE);
			setMyColorText(tvDefaultArrdess, child.getName(), getString(R.string.default_address_name));
		}
		DrawCircleOnMap dc;
		// Here every getGps value other than 0 gives an LBSCircle; updateLastLocationImageAbstract
		// also maps 2 to WifiCircle.
		if (lastLocation.getGps() == 0) {
			dc = new GpsCircle(currentLocation);
		} else {
			dc = new LBSCircle(currentLocation);
		}
		
		if (isReverseAredess) {
			addMarker(currentLocation);
			addCircle(currentLocation, dc.drawCircle());
		}
		
		moveBaiduMap(currentLocation);
		mMapView.invalidate();
		
		if (isReverseAredess) {
			setAdressString();
		}
		// Set after the centre move, so the view ends at level 16 around currentLocation.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
	}
	
	private void addMarker(LatLng l) {
		mBaiduMap.addOverlay(new MarkerOptions().position(l)
				.icon(BitmapDescriptorFactory
						.fromResource(MarkIcon.iconArraySmall[child.getMarkPickID()])));
	}

	private void addCircle(LatLng l, OverlayOptions co) {
		// Only the prebuilt options are drawn; l does not change the overlay.
		mBaiduMap.addOverlay(co);
	}

	GeoCoder mSearch = null;
	
	OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// On success the address is shown and cached under the result's own latitude string
			// followed by its longitude; otherwise a toast appears and the label is cleared.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
	        	String strInfo = result.getAddress();
	        	tv_address.setText(strInfo);
	        	AdressSharePreferences.putValue(context, 
	        			String.valueOf(result.getLocation().latitude)+result.getLocation().longitude,
	        			strInfo);
			} else {
		        Toast.makeText(getActivity(), "抱歉，未能找到结果",
		                Toast.LENGTH_LONG).show();
		        tv_address.setText("");
			}
		}
    };
	
	@Override
	public void setAddressStringAbstract() {
		String s = AdressSharePreferences.getValue(context, String.valueOf(currentLocation.latitude)+currentLocation.longitude, "");
		// Blank or whitespace-only cached text counts as a miss; the lookup runs asynchronously
		// and the listener fills the label later.
		if(StringUtils.isBlank(s)){
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
    		.location(currentLocation));
		}else{
			tv_address.setText(s);
		}
	}
	
	@Override
	public void updateLastLocationImageAbstract(LastLocation lastlocation, String imei) {
		boolean isReverseAredess = true;
		// Unlike initValueFristAbstract, the no-fix default here is one fixed point with no
		// customer check.
		if (lastlocation.getLat() != 0 || lastlocation.getLon() != 0) {
			currentLocation = new LatLng(lastlocation.getLat(), lastlocation.getLon());
			setMyColorText(tv_time, child.getName(), Utils.getSendTime(lastlocation.getTime()));
			tvDefaultArrdess.setVisibility(View.GONE);
		} else {
			isReverseAredess = false;
			currentLocation = new LatLng(22.541032791137695,114.03482818603516);
			setMyColorText(tv_time, child.getName(), getString(R.string.default_address));
			tvDefaultArrdess.setVisibility(View.VISIBLE);
			setMyColorText(tvDefaultArrdess, child.getName(), getString(R.string.default_address_name));
		}

		// Clearing removes the previous marker and circle before redrawing; a getGps value other
		// than 0, 1 or 2 leaves dc as set by an earlier call.
		if (isReverseAredess) {
			mMapView.getMap().clear();
			if (lastlocation.getGps() == 0) {
				dc = new GpsCircle(currentLocation);
			} else if (lastlocation.getGps() == 2) {
				dc = new WifiCircle(currentLocation);
			} else if (lastlocation.getGps() == 1) {
				dc = new LBSCircle(currentLocation);
			}
			mMapView.invalidate();
		} else {
			mMapView.getMap().clear();
		}
		// Battery level is refreshed from childStata on every update.
		bvBattery.setBatteryPercent(childStata.getPower());
		
		// Saves the shown coordinates, the default point included when there is no fix, under
		// these two preference keys.
		Utils.setSharedPreferencesAll(getActivity(), new double[] {
				currentLocation.latitude, currentLocation.longitude },
				new String[] { "LatitudeE6", "LongitudeE6" });

		moveBaiduMap(currentLocation);
		if (isReverseAredess) {
			addMarker(currentLocation);
			addCircle(currentLocation, dc.drawCircle());
			setAdressString();
		} else {
			tv_address.setText("");
		}
		
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
		mMapView.invalidate();
		
	}

	/**
	 * Recentres without changing zoom; callers set zoom separately.
	 */
	private void moveBaiduMap(LatLng l) {
		MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(l);
		mBaiduMap.setMapStatus(status);
	}

	@Override
	public void toLastLocationAbstract() {
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(currentLocation));
	}

	/**
	 * The map view's resume, pause and destroy follow the fragment's lifecycle through these
	 * hooks.
	 */
	@Override
	public void onResumeAbstract() {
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
	public void updateUiAbstract() {

	}

	@Override
	void onGPSclick() {
		
	}
	
}
