/*
 * Shows a tracked device's last stored position on a Google map inside a fragment, with the report
 * time and a street address below it. onCreate registers a broadcast receiver and builds the
 * MapView from the saved state. onCreateView attaches that view to the layout, obtains the map and
 * calls lastLocation, which reads the last fix from the database, places one marker and fills the
 * address from a preference cache or a background reverse geocode. A device-switch broadcast, or a
 * location broadcast for the selected device, reruns lastLocation, and the fragment's resume,
 * pause and destroy calls are passed on to the map view.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalia.kt.beens.Areas;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.beens.LastLocation;
import com.teldalia.kt.beens.Location;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.googlemaps.MapManager;
import com.teldalia.kt.interfaces.IUpdateMap;
import com.teldalia.kt.ui.ConfirmDialog;
import com.teldalia.kt.ui.LocationDialogSms;
import com.teldalia.kt.ui.MarkIcon;
import com.teldalia.kt.utils.AdressSharePreferences;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.SendMessage;
import com.teldalia.kt.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

@SuppressLint({ "NewApi", "ValidFragment" })
public class LocationPagerGoogle extends Fragment {

	public static final String tag = "StatePager";

	// Static, so it is shared by every instance of this fragment; its getMarkPickID picks the
	// marker icon and it is passed to the SMS location dialog, so it must be loaded before
	// lastLocation runs.
	private static Child child;
	// ACTION_LOCATION is matched in the receiver but does nothing there; ACTION_SMS_LOCATION hands
	// the intent to SendMessage.
	private static final String ACTION_LOCATION = "com.example.load.LocationPager";
	private static final String ACTION_SMS_LOCATION = "com.example.load.Location.sms";

	private View v;
	private TextView tv_time;
	private TextView tv_address;
	// Host activity captured in onCreate and used for the receiver, database, preferences and
	// geocoder, so onCreate must run before onCreateView.
	private Activity context;
	private ImageView image;
	
	// Created in code rather than inflated, so the same instance can be moved into each newly
	// inflated layout.
	private MapView mMapView ;
	
	private GoogleMap mMap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_LOCATION);
		filter.addAction("com.example.load.ActivityPager.imei.index");
		filter.addAction("com.example.utils.location");
		filter.addAction(ACTION_SMS_LOCATION);
		Log.e(tag, "context==null:" + (getActivity() == null));
		// Registered here and unregistered in onDestroy, so the receiver outlives view recreation
		// until the fragment itself is destroyed.
		context.registerReceiver(receiver, filter);
		String user = Utils.getStringSharedPreferences(context, "key_user");
		Log.e(tag, user);
		// Looks up the child record by the logged-in user and the selected device id, both read
		// from shared preferences.
		child = LoveAroundDataBase.getInstance(context).queryChild(user,Utils.getStringSharedPreferences(context, "current_imei"));
		
		mMapView = new MapView(context);
		mMapView.setLayoutParams(new WindowManager.LayoutParams(
			    WindowManager.LayoutParams.MATCH_PARENT,
			    WindowManager.LayoutParams.MATCH_PARENT));
		// The MapView must receive the saved state in onCreate before it is shown; later lifecycle
		// calls reach it through onResume, onPause and onDestroy.
		mMapView.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.item_location_google, container, false);
		FrameLayout mMapRoot = (FrameLayout) v.findViewById(R.id.isg_MapRoot);
		// A view can have only one parent, so the map view is detached from any earlier layout
		// first; adding a view that still has a parent throws IllegalStateException.
		mMapRoot.removeAllViews();
		if (mMapView.getParent() != null) {
			((ViewGroup) mMapView.getParent()).removeView(mMapView);
		}
		mMapRoot.addView(mMapView);
		MapManager mMapManager = new MapManager(context);
		// lastLocation below draws on mMap, so this call has to come first.
		mMap = mMapManager.getGoogleMap(mMapView, 1, false);
		tv_time = (TextView) v.findViewById(R.id.is_time);
		tv_address = (TextView) v.findViewById(R.id.is_address);
		image = (ImageView) v.findViewById(R.id.is_im_location);
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new LocationDialogSms(getActivity(), iupdatemap, child).show();
			}
		});

		lastLocation(Utils.getStringSharedPreferences(context,
				"current_imei"));
		return v;

	}

	// Callbacks handed to LocationDialogSms; of these only sendSmsLocation has a body, which shows
	// a confirmation dialog.
	private IUpdateMap iupdatemap = new IUpdateMap() {

		@Override
		public void updateErr(String msg) {

		}

		@Override
		public void updateArea(List<Areas> listAllArea) {

		}

		@Override
		public void sendSmsLocation() {
			new ConfirmDialog(context).createDialog(
					getString(R.string.dialog_confirm_send_mess),
					getString(R.string.title_hint),
					new ConfirmDialog.OnBttonClick() {

						@Override
						public void clickOK() {

						}

						@Override
						public void clickcan() {

						}
					}).show();
		}

		@Override
		public void updateHistoryLocation() {
		}

		@Override
		public void updateAllLocation() {

		}

		@Override
		public void updateLocation(List<Location> listAllLocation, int thisTime) {

		}
	};

	
	// Reads the stored last fix for imei and redraws the map. The customer string is a constant,
	// so the second default point is the one used when there is no fix. Clearing the map first
	// leaves exactly one marker, with the camera centred on it at zoom 13, and the address is then
	// filled in.
	private void lastLocation(String imei) {
		LastLocation lastLocation = LoveAroundDataBase.getInstance(context)
				.queryLastLocationInfo(imei);
		String customer = "vendorK";
		// Only a pair where both values are zero counts as no fix; for example lat 0 with lon 114
		// is still drawn as a real position.
		if (lastLocation.getLat() != 0 || lastLocation.getLon() != 0) {
			currentLocation = new LatLng(lastLocation.getLat(),
					lastLocation.getLon());
		} else {
			if (customer.equals("Mongolia")) {
				currentLocation = new LatLng(47.91926956176758,106.91895294189453);
			} else {
				currentLocation = new LatLng(22.541032791137695,114.03482818603516);
			}
		}
		String last_time = "";
		// A long time of 0 means no report time, so the default text replaces last_address
		// followed by the formatted time.
		if (lastLocation.getLongTime() != 0) {
			last_time = getString(R.string.last_address) + Utils.getSendTime(lastLocation.getTime());
		} else {
			last_time = getString(R.string.default_address);
		}
		tv_time.setText(last_time);
		mMap.clear();
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 13));
		mMap.addMarker(new MarkerOptions()
		        .position(currentLocation)
		        .icon(BitmapDescriptorFactory.fromResource(MarkIcon.iconArraySmall[child.getMarkPickID()]))
		);
		setAdressString();
	}
	// Position last drawn by lastLocation; setAdressString and the geocoding task build the
	// address cache key from it.
	LatLng currentLocation;
	
	// Looks up an address for one LatLng off the UI thread, then writes the text into tv_address
	// on the UI thread.
	private class ReverseGeocodingTask extends AsyncTask<LatLng, Void, String>{
		Context mContext;

		public ReverseGeocodingTask(Context context){
		    super();
		    mContext = context;
		}

		// Finding address using reverse geocoding
		@Override
		protected String doInBackground(LatLng... params) {
		    Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
		    double latitude = params[0].latitude;
		    double longitude = params[0].longitude;

		    List<Address> addresses = null;
		    String addressText="";

		    try {
		        // Asks for at most one result; on IOException the trace is printed and the empty
		        // string is returned, which blanks the address label.
		        addresses = geocoder.getFromLocation(latitude, longitude,1);
		    } catch (IOException e) {
		        e.printStackTrace();
		    }

		    if(addresses != null && addresses.size() > 0 ){
		        Address address = addresses.get(0);

		        // A space separates country from locality and the remaining parts run together;
		        // each null part becomes empty, so a result with only a country name gives that
		        // name followed by one space.
		        addressText = String.format("%s %s%s%s%s",
		        		address.getCountryName()==null?"":address.getCountryName(),
		            address.getLocality()==null?"":address.getLocality(),
		            address.getSubLocality()==null?"":address.getSubLocality(),
		            address.getThoroughfare()==null?"":address.getThoroughfare(),
		            address.getSubThoroughfare()==null?"":address.getSubThoroughfare()
		            );
		        // Key is the latitude string directly followed by the longitude, the same key
		        // setAdressString reads; for 22.5 and 114.0 it is 22.5114.0. Only a found address
		        // is cached, so an empty lookup is retried next time.
		        AdressSharePreferences.putValue(context, String.valueOf(currentLocation.latitude)+currentLocation.longitude, addressText);
		    }

		    return addressText;
		}

		@Override
		protected void onPostExecute(String addressText) {
			tv_address.setText(addressText);
		}
	}
	private void setAdressString() {
		String s = AdressSharePreferences.getValue(context, String.valueOf(currentLocation.latitude)+currentLocation.longitude, "");
		// The empty default marks a cache miss and starts the background lookup; a cached address
		// is shown at once.
		if("".equals(s)){
			new ReverseGeocodingTask(context).execute(currentLocation);
		}else{
			tv_address.setText(s);
		}
	}

	@Override
	public void onResume() {
		Log.e("tag", "map onResume");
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
		Log.e("tag", "map onDestroy");
		mMapView.onDestroy();
		context.unregisterReceiver(receiver);
		super.onDestroy();
	}

	// Switches on the action: the index broadcast reloads the child and redraws, the location
	// broadcast redraws only for the selected device, and the SMS action is handed to SendMessage.
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context con, Intent intent) {

			if (ACTION_LOCATION.equals(intent.getAction())) {
			} else if ("com.example.load.ActivityPager.imei.index".equals(intent.getAction())) {
				updataUi();
			} else if ("com.example.utils.location".equals(intent
					.getAction())) {
				Bundle bundle = intent.getExtras();
				String imei = bundle.getString("imei");
				String currentImei = Utils.getStringSharedPreferences(
						context, "current_imei", "860860000000101");
				Log.e(tag, "SettingPagerimei值：" + imei
						+ ",currentImei="
						+ currentImei);
				// Updates for other devices are ignored, so the map keeps showing the selected
				// one.
				if (currentImei.equals(imei)) {
					lastLocation(imei);
				}
			} else if (ACTION_SMS_LOCATION.equals(intent.getAction())) {
				SendMessage.receiverRegister(this, intent, con);
			}
		}
	};

	// Re-reads the child because the selected device may have changed, then redraws with that
	// child's imei.
	private void updataUi() {
		child = LoveAroundDataBase.getInstance(context).queryChild(
				Utils.getStringSharedPreferences(context, "key_user"),
				Utils.getStringSharedPreferences(context, "current_imei"));
		lastLocation(child.getImei());
	}

	// Returns a constant false, and hideRightShow has an empty body.
	public boolean isRightShow() {
		return false;
	}

	public void hideRightShow() {
	}


}
