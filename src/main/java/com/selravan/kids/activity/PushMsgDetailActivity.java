/*
 * Shows the detail of a pushed alert for one terminal: a title and icon chosen by the alert type,
 * the alert time and text, and a map marking where it was raised. The marker's address is looked
 * up by reverse geocoding. Types 61 and 62 also request the terminal's fence list, and drawFencing
 * turns a returned fence into a circle or polygon overlay. The handler's stopped flag, set in
 * onDestroy, is checked before any fence overlay is added. The map view's lifecycle is forwarded
 * from the activity's pause, resume and destroy callbacks.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.CoordinateUtils;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.TerminalIconLoader;
import com.selravan.kids.extra.net.FencingListParams;
import com.selravan.kids.extra.net.FencingListResult;

import java.util.ArrayList;
import java.util.List;

public class PushMsgDetailActivity extends BaseActivity {
	
	private MapView mapView;
	BaiduMap baiduMap;
	TextView addressText;
	
	private String terminalId;
	String fencingId;
	
	private int type;
	
	/**
	 * Coordinates arrive as integer millionths of a degree, e.g. 39915000 becomes 39.915, and go
	 * through CoordinateUtils.toBaiduCoord before the marker is placed; anchor (0.5, 1.0) puts the
	 * icon's bottom centre on the point, and the map centres there at zoom 16.
	 */
	private void showLocation(int ilat, int ilng) {
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.selravan_track_image);
		LatLng latlng = CoordinateUtils.toBaiduCoord(new LatLng((double)ilat/1000000, (double)ilng/1000000));
		MarkerOptions option = new MarkerOptions()
			.position(latlng).icon(icon).anchor(0.5f, 1.0f).zIndex(100);
		baiduMap.addOverlay(option);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latlng, 16));
		
		// Reverse geocoding runs asynchronously; the result goes to PushMsgGeoCoderListener, which
		// is given this activity.
		GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new PushMsgGeoCoderListener(this));
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
	}
	
	/**
	 * Static and given the activity explicitly; fencingtype 1 is drawn as a circle, and every
	 * other value is parsed as a polygon.
	 */
	static void drawFencing(PushMsgDetailActivity activity, FencingListResult result) {
		if (result.fencingtype == 1) {
			// circle: "lat,lng,radius"
			String[] parts = result.fencingdesc.split(",");
			if (parts.length > 0) {
				// Lat and lng are millionths of a degree like the marker's, e.g.
				// '39915000,116404000,500' gives centre (39.915, 116.404) and radius 500.
				double lat = Double.valueOf(parts[0]) / 1E06;
				double lng = Double.valueOf(parts[1]) / 1E06;
				int radius = Integer.valueOf(parts[2]);
				LatLng center = new LatLng(lat, lng);
				CircleOptions option = new CircleOptions().fillColor(1684313581).center(center)
						.stroke(new Stroke(2, activity.getResources().getColor(R.color.selravan_safe_overlay_bg)))
						.radius(radius);
				// Skipped once onDestroy has set the flag, so a fence reply arriving after
				// destruction adds no overlay to the destroyed map.
				if (!activity.handler.stopped) {
					activity.baiduMap.addOverlay(option);
				}
			}
		} else {
			// polygon: points separated by ';'
			List<LatLng> points = new ArrayList<LatLng>();
			// Each ';'-separated segment becomes one vertex through CoordinateUtils.parseLatLng,
			// in the order given.
			String[] parts = result.fencingdesc.split(";");
			for (int i = 0; i < parts.length; i++) {
				points.add(CoordinateUtils.parseLatLng(parts[i]));
			}
			PolygonOptions option = new PolygonOptions().points(points)
					.stroke(new Stroke(2, activity.getResources().getColor(R.color.selravan_safe_overlay_bg)))
					.fillColor(1684313581);
			if (!activity.handler.stopped) {
				activity.baiduMap.addOverlay(option);
			}
		}
	}
	
	StoppableHandler handler = new PushMsgDetailHandler(this);
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.selravan_activity_pushmsgdetail);
		
		terminalId = getIntent().getStringExtra("terminalid");
		
		TextView titleView = (TextView) findViewById(R.id.title_bar_title_tv);
		View icon = findViewById(R.id.pushmsg_detail_desc_iv);
		TextView desc = (TextView) findViewById(R.id.pushmsg_detail_desc_tv);
		
		type = getIntent().getIntExtra("type", 0);
		String desStr = getIntent().getStringExtra("desc");
		// The time extra must contain a space; only the second space-separated token is kept and
		// the text from its last ':' is dropped, e.g. '08:15:42' becomes '08:15' plus two spaces
		// before the description.
		String timestr = getIntent().getStringExtra("time").split(" ")[1];
		timestr = timestr.substring(0, timestr.lastIndexOf(":")) + "  ";	//去除秒
		
		// Types other than 7, 61 and 62 keep the layout's own title and icon.
		if (type == 7) {
			titleView.setText("SOS报警");
			icon.setBackgroundResource(R.drawable.selravan_sosmsg);
		} else if (type == 61) {
			titleView.setText("到达提醒");
			icon.setBackgroundResource(R.drawable.selravan_pushfencing_come);
		} else if (type == 62) {
			titleView.setText("离开提醒");
			icon.setBackgroundResource(R.drawable.selravan_pushfencing_gone);
		}
		desc.setText(timestr+desStr);
		
		findViewById(R.id.title_bar_left_iv).setOnClickListener(new FinishClickListener(this));
		
		ImageView terminalIcon = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		terminalIcon.setVisibility(View.VISIBLE);
		terminalIcon.setImageBitmap(TerminalIconLoader
				.loadTerminalIcon(this,
						TerminalUtils.getUserTerminalId(terminalId),
						AppConfig.terminalInfos.get(terminalId).gender));

		TextView terminalName = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		terminalName.setVisibility(View.VISIBLE);
		terminalName.setText(TerminalUtils.getName(terminalId));
		
		mapView = (MapView) findViewById(R.id.pushmsg_detail_mapview);
		// Children are removed from the highest index down, so each removal leaves the lower
		// indices unchanged; removing index 1 first would shift the views at 2 and 3.
		mapView.removeViewAt(3);
		mapView.removeViewAt(2);
		mapView.removeViewAt(1);
		
		baiduMap = mapView.getMap();
		addressText = (TextView) findViewById(R.id.pushmsg_detail_address_tv);
		
		Intent intent = getIntent();
		// Missing extras default to 0, which places the marker at 0 degrees latitude and
		// longitude.
		int origilng = intent.getIntExtra("origilng", 0);
		int origilat = intent.getIntExtra("origilat", 0);
		
		// Type 7 only shows the location; 61 and 62 also store the fence id before sending the
		// fence list request, so it is set by the time the reply reaches the handler. Other types
		// place no marker.
		if (type == 7) {
			showLocation(origilat, origilng);
		} else if (type == 61 || type == 62) {
			fencingId = intent.getStringExtra("fencingid");
			showLocation(origilat, origilng);
			NetClient.sendAsync(handler, new FencingListParams(AppConfig.userKey, terminalId), this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set before the map view is destroyed, so drawFencing's checks skip overlays from a reply
		// still in flight.
		handler.stopped = true;
		mapView.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The Baidu MapView needs the activity's pause, resume and destroy calls forwarded to it.
		mapView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
}
