/*
 * Shows one terminal's safety fence on a Baidu map and lets the user add or reshape it as a circle
 * or an axis-aligned rectangle. Fence size comes from a 0 to 150 seek bar mapped to 500 to 2000
 * meters. onCreate reads the fence from intent extras and parses the stored description into
 * centerPoint and a starting progress. Map taps, search results and button taps then move
 * centerPoint or change shapeType, and redraw through addCircle or addPolygon1 to addPolygon3,
 * each of which rewrites fencingDesc as microdegree integers. The current fencingDesc is handed to
 * SafeCommitActivity for viewing or saving, and a 10088 reply from it closes this screen as well.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selravan.kids.R;
import com.selravan.kids.util.AppConstants;
import com.selravan.kids.util.MapRefreshUtil;
import com.selravan.kids.data.FenceItem;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.ConfigPrefs;
import com.selravan.kids.extra.CoordinateUtils;
import com.selravan.kids.extra.StoppableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.TerminalIconLoader;
import com.selravan.kids.extra.net.LocationParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

// 安全围栏编辑
public class SafetyEditActivity2 extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener, BaiduMap.OnMapClickListener {

	/**
	 * Passed through unchanged to SafeCommitActivity; defaults to 3 when the intent lacks it.
	 */
	int notice;
	/**
	 * 1 means circle, stored as "lat,lng,radius"; any other value is handled as a rectangle stored
	 * as semicolon-separated corners.
	 */
	int fencingType;
	Context context;
	ImageView changeImage;
	ImageView shrinkImage;
	ImageView enlargeImage;
	ImageView selectImage;
	LinearLayout changeRectLayout;
	ImageView rectImage1;
	ImageView rectImage2;
	ImageView rectImage3;
	TextView radiusMessage;
	/**
	 * Set true on entering add mode and cleared only by stopLocating.
	 */
	boolean locating;
	TextView titleView;
	boolean destroyed;
	TerminalConfigResult terminalConfig;
	/**
	 * Set when showInitialFence runs.
	 */
	boolean mapLoaded;
	ImageView titleRightMapImage;
	BaiduMap baiduMap;
	MapView mapView;
	SeekBar seekbar;
	/**
	 * Fence center; every redraw and reverse geocode uses it, and the size label is always
	 * positioned over its screen point.
	 */
	LatLng centerPoint;
	/**
	 * Bar position derived from the stored fence size in view mode; stays 0, i.e. 500 m, in add
	 * mode.
	 */
	int initialProgress;
	LinearLayout changeLocationLayout;
	LinearLayout bottomLayout;
	LinearLayout honeyLocationLayout;
	LinearLayout phoneLocationLayout;
	RelativeLayout changeLayout;
	RelativeLayout lookTypeLayout;
	RelativeLayout editTypeLayout;
	TextView addressView;
	TextView lookTypeView;
	TextView editTypeView;
	WaitDialog waitDialog;
	LocationClient locationClient;
	/**
	 * Corners parsed from a stored rectangle, in stored order; used for the first rectangle drawn.
	 */
	List<LatLng> mPolygonPoints = new ArrayList<LatLng>();
	/**
	 * When true, map taps move the fence center; set at start in add mode, or by the first tap on
	 * the title bar's right button in view mode.
	 */
	boolean GPSFlag = false;
	ArrayList<FenceItem> fenceItems = new ArrayList<FenceItem>();
	boolean isFirstLocation = true;
	public LocationReceiveListener myListenner = new LocationReceiveListener(this);
	/**
	 * Shared zoom-to-16 update, applied after each recenter on a map tap and after the initial
	 * centering.
	 */
	MapStatusUpdate zoomTo = MapStatusUpdateFactory.zoomTo(16.0f);
	String fencingId = "", fencingDesc = "", fencingName = "";
	String terminalId = "";
	/**
	 * 1 means adding a new fence; any other value, default 2, opens an existing fence for viewing
	 * first.
	 */
	int intentType = 0;
	GeoCoder mSearch = null;
	/**
	 * Which shape the change button currently shows; toggled together with fencingType.
	 */
	boolean circleMode = true;
	boolean shapePanelOpen = false;
	/**
	 * Resize rule: 0 circle, 1 square with both sides following the bar, 2 only the east-west
	 * width, 3 only the north-south height.
	 */
	int shapeType = 0;
	/**
	 * Current rectangle sides in meters; addPolygon2 and addPolygon3 keep the side they do not
	 * change from here.
	 */
	double widthMeters = 0, heightMeters = 0;
	/**
	 * Side lengths measured from stored corners in onCreate, rounded to 10 m and capped at 2000.
	 */
	double sizeX = 0, sizeY = 0;
	/**
	 * Floating size label, placed by layout margins inside the info window container.
	 */
	View infoWindow = null;
	/**
	 * Receives terminal location replies from NetClient.sendAsync; marked stopped in onDestroy.
	 */
	StoppableHandler locationCallback = new LocationResultHandler(this);

	protected void onPause() {
		super.onPause();
		// The MapView needs the activity lifecycle forwarded to pause and resume its rendering.
		this.mapView.onPause();
	}

	protected void onResume() {
		super.onResume();
		this.mapView.onResume();
	}

	/**
	 * 获取GPS信息（手机）
	 */
	final void startLocation() {
		// A running client is just asked for one more fix; otherwise it is configured for GPS,
		// bd09ll coordinates and full addresses, then started, with fixes going to myListenner.
		if (locationClient.isStarted()) {
			locationClient.requestLocation();
		} else {
			LocationClientOption option = new LocationClientOption();
			// 设置是否使用gps
			option.setOpenGps(true);
			// 设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
			option.setCoorType("bd09ll");
			option.setAddrType("all");
			locationClient.setLocOption(option);
			locationClient.start();
		}
	}

	// 只重画圆形并更新直径文字，不移动信息窗
	static void updateCircle(SafetyEditActivity2 activity, LatLng laglng, int num) {
		// Same drawing and fencingDesc as addCircle, but only the label text changes and the info
		// window stays where it is. num is the diameter; radius uses integer num / 2, so 1505
		// gives 752.
		activity.baiduMap.clear();
		OverlayOptions overlayOptions = new CircleOptions()
				.fillColor(0x646495ed).center(laglng)
				.stroke(new Stroke(2, activity.getResources().getColor(R.color.selravan_safe_overlay_bg)))
				.radius(num / 2);
		activity.baiduMap.addOverlay(overlayOptions);
		// Microdegrees plus radius: center (30.5, 120.25) with num 1000 gives
		// "30500000,120250000,500".
		activity.fencingDesc = "";
		activity.fencingDesc += (int) (laglng.latitude * 1E6) + "," + (int) (laglng.longitude * 1E6)
				+ "," + num / 2;
		activity.addCenterOverlay(laglng);
		activity.radiusMessage.setText("直径" + num + "米");
	}

	// 地图加载完成后显示初始围栏
	static void showInitialFence(SafetyEditActivity2 activity) {
		// In add mode the terminal's current location is requested once the map is ready.
		activity.mapLoaded = true;
		if (activity.intentType == 1) {
			NetClient.sendAsync(activity.locationCallback,
					new LocationParams(AppConfig.userKey, activity.terminalId),
					activity.getApplicationContext());
		}
		if (activity.fencingType == 1) {
			// Progress maps to diameter as progress * 10 + 500, e.g. progress 100 draws 1500 m.
			activity.addCircle(activity.centerPoint, activity.seekbar.getProgress() * 10 + 500);
		} else {
			// Rectangles start in square mode and are drawn from the stored corners rather than
			// recomputed from the center.
			activity.shapeType = 1;
			activity.addRect(activity.centerPoint, activity.mPolygonPoints, activity.sizeX, activity.sizeY);
		}
	}

	static boolean stopLocating(SafetyEditActivity2 activity) {
		// Always returns false after clearing locating.
		activity.locating = false;
		return false;
	}

	public void addCenterOverlay(LatLng latLng) {
		// Anchor (.5, .5) puts the middle of the dot on the center.
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.selravan_blue_point);
		OverlayOptions oo = new MarkerOptions().position(latLng)
				.icon(bitmapDescriptor).anchor(.5f, .5f);
		baiduMap.addOverlay(oo);
	}

	public void addCircle(LatLng laglng, int num) {
		// Clearing first removes the old shape and marker, so afterwards the map holds just this
		// circle and its center dot.
		this.baiduMap.clear();
		OverlayOptions overlayOptions = new CircleOptions()
				.fillColor(0x646495ed).center(laglng)
				.stroke(new Stroke(2, getResources().getColor(R.color.selravan_safe_overlay_bg))).radius(num / 2);
		this.baiduMap.addOverlay(overlayOptions);
		this.fencingDesc = "";
		this.fencingDesc += (int) (laglng.latitude * 1E6) + "," + (int) (laglng.longitude * 1E6)
				+  "," + num / 2;
		addCenterOverlay(laglng);
		// Also moves the info window, unlike updateCircle.
		addCricleTextOverlay(laglng, num);
	}

	public void addCricleTextOverlay(LatLng latlng, int num) {
		Point p = null;
		// The projection lookup may throw, e.g. before the map is ready; then p stays null and the
		// label is left untouched.
		try {
			// Anchors on centerPoint, not on the latlng argument.
			p = baiduMap.getProjection().toScreenLocation(centerPoint);
		} catch (Exception e) {
		}
		if (p != null) {
			radiusMessage.setText("直径" + num + "米");
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoWindow
					.getLayoutParams();
			// Centers the label horizontally over the point with its bottom edge on it; before the
			// label is first laid out its width and height read 0.
			layoutParams.leftMargin = p.x - infoWindow.getWidth() / 2;
			layoutParams.topMargin = p.y - infoWindow.getHeight();
			infoWindow.setLayoutParams(layoutParams);
			if (infoWindow.getVisibility() == View.INVISIBLE) {
				infoWindow.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void addPolygon(List<LatLng> points) {
		// Clears all overlays, so callers add the center marker after this.
		mapView.getMap().clear();
		OverlayOptions ooPolygon = new PolygonOptions()
				.points(points)
				.stroke(new Stroke(2, getResources().getColor(R.color.selravan_safe_overlay_bg)))
				.fillColor(0x646495ed);
		baiduMap.addOverlay(ooPolygon);
		fencingDesc = "";
		// Each corner becomes "lat,lng;" in microdegrees and the final semicolon is cut, so
		// (30.5,120.25) and (30.5,120.5) give "30500000,120250000;30500000,120500000".
		for (int i = 0; i < points.size(); ++i) {
			LatLng p = points.get(i);
			fencingDesc += (int) (p.latitude * 1e6) + ","
					+ (int) (p.longitude * 1e6) + ";";
		}
		// Guards the trim when the point list is empty.
		if (fencingDesc.length() > 0) {
			fencingDesc = fencingDesc.substring(0, fencingDesc.length() - 1);
		}
	}
	
	public void addPolygon1(LatLng latlng, int num, boolean flag) {
		// Square mode: both sides take num, so later width- or height-only resizing starts from
		// this square.
		widthMeters = heightMeters = num;
		double latitude = latlng.latitude;
		double longitude = latlng.longitude;
		// A degree of latitude is taken as 111 km and a degree of longitude shrinks by the cosine
		// of the latitude. For 1000 m the latitude offset is 500 / 111000 ≈ 0.0045 degrees, and
		// where the cosine is 0.5 the longitude offset doubles to about 0.009.
		double mLatOffset = heightMeters / 2.0d / 111000.0d;
		double mLngOffset = widthMeters / 2.0d
				/ (111.0d * Math.cos(MapRefreshUtil.toRadians(latitude)) * 1000);
		double mLongitudeWest = longitude - mLngOffset;
		double mLongitudeEast = longitude + mLngOffset;
		double mLatitudeSouth = latitude - mLatOffset;
		double mLatitudeNorth = latitude + mLatOffset;

		LatLng mLatLonNW = new LatLng(mLatitudeNorth, mLongitudeWest);
		LatLng mLatLonNE = new LatLng(mLatitudeNorth, mLongitudeEast);
		LatLng mLatLonSE = new LatLng(mLatitudeSouth, mLongitudeEast);
		LatLng mLatLonSW = new LatLng(mLatitudeSouth, mLongitudeWest);

		List<LatLng> points = new ArrayList<LatLng>();
		// Corners go NW, NE, SE, SW, the order onCreate reads back through points 0, 1 and 2.
		points.add(mLatLonNW);
		points.add(mLatLonNE);
		points.add(mLatLonSE);
		points.add(mLatLonSW);
		
		addPolygon(points);
		addCenterOverlay(latlng);
		// flag true only refreshes the label text; false also repositions the info window.
		if (flag) {
			radiusMessage.setText("长" + num + "米,宽" + num + "米");
		} else {
			addRectTextOverlay(latlng, num, num);
		}
	}

	public void addPolygon2(LatLng latlng, int num, boolean flag) {
		// Only the east-west width becomes num; heightMeters is kept, so after a 1000 m square num
		// 1500 gives 1500 by 1000 m.
		widthMeters = num;
		double latitude = latlng.latitude;
		double longitude = latlng.longitude;
		double mLatOffset = heightMeters / 2.0d / 111000.0d;
		double mLngOffset = widthMeters / 2.0d
				/ (111.0d * Math.cos(MapRefreshUtil.toRadians(latitude)) * 1000);
		double mLongitudeWest = longitude - mLngOffset;
		double mLongitudeEast = longitude + mLngOffset;
		double mLatitudeSouth = latitude - mLatOffset;
		double mLatitudeNorth = latitude + mLatOffset;

		LatLng mLatLonNW = new LatLng(mLatitudeNorth, mLongitudeWest);
		LatLng mLatLonNE = new LatLng(mLatitudeNorth, mLongitudeEast);
		LatLng mLatLonSE = new LatLng(mLatitudeSouth, mLongitudeEast);
		LatLng mLatLonSW = new LatLng(mLatitudeSouth, mLongitudeWest);

		List<LatLng> points = new ArrayList<LatLng>();
		points.add(mLatLonNW);
		points.add(mLatLonNE);
		points.add(mLatLonSE);
		points.add(mLatLonSW);
				
		addPolygon(points);
		addCenterOverlay(latlng);
		if (flag) {
			radiusMessage.setText("长" + num + "米,宽" + (int)heightMeters + "米");
		} else {
			addRectTextOverlay(latlng, num, (int)heightMeters);
		}
	}

	public void addPolygon3(LatLng latlng, int num, boolean flag) {
		// Only the north-south height becomes num; widthMeters is kept, so after a 1000 m square
		// num 800 gives 1000 by 800 m.
		heightMeters = num;
		double latitude = latlng.latitude;
		double longitude = latlng.longitude;
		double mLatOffset = heightMeters / 2.0d / 111000.0d;
		double mLngOffset = widthMeters / 2.0d
				/ (111.0d * Math.cos(MapRefreshUtil.toRadians(latitude)) * 1000);
		double mLongitudeWest = longitude - mLngOffset;
		double mLongitudeEast = longitude + mLngOffset;
		double mLatitudeSouth = latitude - mLatOffset;
		double mLatitudeNorth = latitude + mLatOffset;

		LatLng mLatLonNW = new LatLng(mLatitudeNorth, mLongitudeWest);
		LatLng mLatLonNE = new LatLng(mLatitudeNorth, mLongitudeEast);
		LatLng mLatLonSE = new LatLng(mLatitudeSouth, mLongitudeEast);
		LatLng mLatLonSW = new LatLng(mLatitudeSouth, mLongitudeWest);

		List<LatLng> points = new ArrayList<LatLng>();
		points.add(mLatLonNW);
		points.add(mLatLonNE);
		points.add(mLatLonSE);
		points.add(mLatLonSW);
				
		addPolygon(points);
		addCenterOverlay(latlng);
		if (flag) {
			radiusMessage.setText("长" + (int)widthMeters + "米,宽" + num + "米");
		} else {
			addRectTextOverlay(latlng, (int)widthMeters, num);
		}
	}
	
	public void addRect(LatLng latLng, int num) {
		// Square of side num centered on latLng, with the label repositioned.
		addPolygon1(latLng, num, false);
	}

	public void addRect(LatLng latLng, List<LatLng> list, double widthMeters, double heightMeters) {

		// Draws the given corners as they are and records the passed sizes, so width- or
		// height-only resizing later starts from the stored fence.
		this.mapView.getMap().clear();
		OverlayOptions overlayOptions = new PolygonOptions()
				.points(list)
				.stroke(new Stroke(2, getResources().getColor(R.color.selravan_safe_overlay_bg)))
				.fillColor(0x646495ed);
		this.baiduMap.addOverlay(overlayOptions);
		addCenterOverlay(latLng);
		addRectTextOverlay(latLng, (int)widthMeters, (int)heightMeters);
		this.widthMeters = widthMeters;
		this.heightMeters = heightMeters;
		
		// Rebuilt in the same "lat,lng;..." microdegree format as addPolygon.
		fencingDesc = "";
		for (int i = 0; i < list.size(); i++) {
			LatLng latLng2 = list.get(i);
			fencingDesc += (int) (latLng2.latitude * 1e6) + ","
					+ (int) (latLng2.longitude * 1e6) + ";";
		}
		
		if (fencingDesc.length() > 0) {
			fencingDesc = fencingDesc.substring(0, fencingDesc.length() - 1);
		}
	}

	public void addRectTextOverlay(LatLng latlng, int num1, int num2) {
		// Same projection lookup and label placement as the circle label, anchored on centerPoint.
		Point p = null;
		try {
			p = baiduMap.getProjection().toScreenLocation(centerPoint);
		} catch (Exception e) {
		}
		if (p != null) {
			radiusMessage.setText("长" + num1 + "米,宽" + num2 + "米");
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoWindow.getLayoutParams();
			layoutParams.leftMargin = p.x - infoWindow.getWidth() / 2;
			layoutParams.topMargin = p.y - infoWindow.getHeight();
			infoWindow.setLayoutParams(layoutParams);
			if (infoWindow.getVisibility() == View.INVISIBLE) {
				infoWindow.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.title_bar_right_iv:
			// In view mode the first tap switches to editing and enables map taps; later taps, and
			// every tap in add mode, open the place search.
			if (intentType==2) {
				if (!GPSFlag) {
					GPSFlag = true;
					titleRightMapImage.setBackgroundResource(R.drawable.selravan_select_search);
					changeLocationLayout.setVisibility(View.VISIBLE);

					lookTypeLayout.setVisibility(View.GONE);
					editTypeLayout.setVisibility(View.VISIBLE);

					changeLayout.setVisibility(View.VISIBLE);
					titleView.setText("编辑");
				}else {
					// The picked place comes back in onActivityResult under request code 100.
					intent = new Intent(SafetyEditActivity2.this,SearchActivity.class);
					startActivityForResult(intent, 100);
				}
			}else {
				intent = new Intent(SafetyEditActivity2.this,SearchActivity.class);
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.phone_location_layout:
			// The address text is replaced once a phone fix or reverse geocode result arrives.
			addressView.setText("正在为您加载位置信息请稍等…");
			startLocation();
			break;
		case R.id.honey_location_layout:
			// Asks the server for the terminal's location; the reply goes to locationCallback.
			NetClient.sendAsync(locationCallback, 
					new LocationParams(AppConfig.userKey, terminalId),
					getApplicationContext());
			break;
		case R.id.safezoom_lookinfo_image:
			// 阅读
			intent = new Intent(this,SafeCommitActivity.class);
			intent.putExtra("intentype",1);
			intent.putExtra("terminalid",terminalId);
			intent.putExtra("fencingid", fencingId);
			intent.putExtra("fencingdesc",fencingDesc);
			intent.putExtra("fencingtype",fencingType);
			intent.putExtra("fencingname",fencingName);
			intent.putExtra("notice",notice);
			startActivityForResult(intent,10087);
			break;
		case R.id.safezoom_setting_image:
			// 修改
			intent = new Intent(this,SafeCommitActivity.class);
			// isAdd is true only when this screen was opened in add mode.
			intent.putExtra("isAdd", intentType==1);
			intent.putExtra("intentype",2);
			intent.putExtra("terminalid",terminalId);
			intent.putExtra("fencingid", fencingId);
			intent.putExtra("fencingdesc",fencingDesc);
			intent.putExtra("fencingtype",fencingType);
			intent.putExtra("fencingname",fencingName);
			intent.putExtra("notice",notice);
			startActivityForResult(intent,10087);
			break;
		case R.id.changeImage:
			if (circleMode) {
				// Circle to rectangle: the new rectangle is a square whose side equals the current
				// diameter.
				fencingType = 2;
				circleMode = false;
				changeImage.setBackgroundResource(R.drawable.selravan_change1);
				selectImage.setVisibility(View.VISIBLE);
				// 改成矩形
				shapeType = 1;
					mapView.getMap().clear();
					addRect(centerPoint, seekbar.getProgress() * 10 + 500);
			} else {
				fencingType = 1;
				circleMode = true;
				changeImage.setBackgroundResource(R.drawable.selravan_change2);
				selectImage.setVisibility(View.INVISIBLE);
				selectImage.setBackgroundResource(R.drawable.selravan_safe_more);
				// Switching back to a circle also collapses the rectangle options and resets their
				// icons.
				shapePanelOpen = false;
				changeRectLayout.setVisibility(View.GONE);
				rectImage1.setBackgroundResource(R.drawable.selravan_rectimage1);
				rectImage2.setBackgroundResource(R.drawable.selravan_rectimage2);
				rectImage3.setBackgroundResource(R.drawable.selravan_rectimage3);
				// 改变圆形
				mapView.getMap().clear();
				addCircle(centerPoint, seekbar.getProgress() * 10 + 500);
				// shapeType returns to 0 so later map taps and search picks redraw a circle.
				shapeType = 0;
				rectImage1.setBackgroundResource(R.drawable.selravan_rectimage1);
				rectImage2.setBackgroundResource(R.drawable.selravan_rectimage2);
				rectImage3.setBackgroundResource(R.drawable.selravan_rectimage3);
			}
			break;
		case R.id.selectImage:
			// 展开
			if (shapePanelOpen) {
				selectImage.setBackgroundResource(R.drawable.selravan_safe_more);
				shapePanelOpen = false;
				changeRectLayout.setVisibility(View.GONE);
			} else {
				selectImage.setBackgroundResource(R.drawable.selravan_safe_more_selected);
				shapePanelOpen=true;
				changeRectLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rectImage1:
			shapeType = 1;
			fencingType = 2;
			// The three rectangle icons are exclusive: the chosen one shows its selected image and
			// the other two are reset.
			rectImage1.setBackgroundResource(R.drawable.selravan_rectimage1_selected);
			rectImage2.setBackgroundResource(R.drawable.selravan_rectimage2);
			rectImage3.setBackgroundResource(R.drawable.selravan_rectimage3);
			// Square mode starts from the longer side, e.g. 1500 by 1000 m gives progress 100.
			if (this.widthMeters > this.heightMeters) {
				this.seekbar.setProgress(reverseRadiusToProgress((int)this.widthMeters));
			} else {
				this.seekbar.setProgress(reverseRadiusToProgress((int)this.heightMeters));
			}
			break;
		case R.id.rectImage2:
			shapeType = 2;
			fencingType = 2;
			rectImage1.setBackgroundResource(R.drawable.selravan_rectimage1);
			rectImage2.setBackgroundResource(R.drawable.selravan_rectimage2_selected);
			rectImage3.setBackgroundResource(R.drawable.selravan_rectimage3);
			this.seekbar.setProgress(reverseRadiusToProgress((int)this.heightMeters));
			break;
		case R.id.rectImage3:
			shapeType = 3;
			fencingType = 2;
			rectImage1.setBackgroundResource(R.drawable.selravan_rectimage1);
			rectImage2.setBackgroundResource(R.drawable.selravan_rectimage2);
			rectImage3.setBackgroundResource(R.drawable.selravan_rectimage3_selected);
			this.seekbar.setProgress(reverseRadiusToProgress((int)this.widthMeters));
			break;
		case R.id.shrinkImage:
			// One tap is 5 steps, i.e. 50 m, clamped at 0 (500 m).
			int num = seekbar.getProgress() - 5;
			if (num < 0) {
				num = 0;
			}
			seekbar.setProgress(num);
			break;
		case R.id.enlargeImage:
			// One tap is 5 steps, clamped at the bar maximum 150 (2000 m).
			int numEl = seekbar.getProgress() + 5;
			if (numEl > 150) {
				numEl = 150;
			}
			seekbar.setProgress(numEl);
			break;

		default:
			break;
		}
	}

	/**
	 * 点击地图监听
	 * */
	@Override
	public void onMapClick(LatLng point) {
		// Taps are ignored until editing is enabled.
		if (GPSFlag) {
			// A manual center clears both location-source selections.
			honeyLocationLayout.setSelected(false);
			phoneLocationLayout.setSelected(false);
			
			centerPoint = point;
			mapView.getMap().clear();
			// Centers on the tap, then reapplies zoom 16.
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
			baiduMap.setMapStatus(zoomTo);
			// shapeType values outside 0 to 3 leave the map empty after the clear.
			if (shapeType == 0) {
				addCircle(centerPoint, seekbar.getProgress() * 10 + 500);
			} else if (shapeType == 1) {
				addPolygon1(centerPoint, seekbar.getProgress() * 10 + 500, false);
			} else if (shapeType == 2) {
				addPolygon2(centerPoint, seekbar.getProgress() * 10 + 500, false);
			} else if (shapeType == 3) {
				addPolygon3(centerPoint, seekbar.getProgress() * 10 + 500, false);
			}
			addressView.setText("正在为您加载位置信息请稍等…");
			// The address updates asynchronously in onGetReverseGeoCodeResult.
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		return false;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Failed or empty lookups leave the loading text shown.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		if (addressView != null) {
			addressView.setText(result.getAddress());
			// Also publishes the city to the static AppConstants.city.
			AppConstants.city = result.getAddressDetail().city;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.selravan_activity_safety_edit2);
		context = this;
		ActivityRegistry.getInstance();
		ActivityRegistry.register(this);

		Intent intent = getIntent();
		fencingId = intent.getStringExtra("fencingid");
		fencingDesc = intent.getStringExtra("fencingdesc");
		fencingType = intent.getIntExtra("fencingtype", 1);
		intentType = intent.getIntExtra("intenttype", 2);
		fencingName = intent.getStringExtra("fencingname");
		terminalId = intent.getStringExtra("terminalid");
		notice = intent.getIntExtra("notice",3);
		terminalConfig = AppConfig.terminalConfigs.get(terminalId);
		
		// The size label is inflated once; its margins are set later by the text overlay methods.
		infoWindow = View.inflate(this, R.layout.selravan_layout_radius_message, null);
		radiusMessage = (TextView) infoWindow.findViewById(R.id.radius_message);
		ViewGroup container = (ViewGroup) findViewById(R.id.infowindow_contener);
		container.addView(infoWindow);

		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_bar_title_tv);
		titleRightMapImage = (ImageView) findViewById(R.id.title_bar_right_iv);
		titleRightMapImage.setVisibility(View.VISIBLE);
		titleRightMapImage.setOnClickListener(this);

		ImageView iconImageView = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		iconImageView.setVisibility(View.VISIBLE);
		// Needs an entry for terminalId in AppConfig.terminalInfos.
		iconImageView.setImageBitmap(TerminalIconLoader.loadTerminalIcon(this, TerminalUtils.getUserTerminalId(terminalId),
				AppConfig.terminalInfos.get(terminalId).gender));

		TextView nameTextView = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		nameTextView.setVisibility(View.VISIBLE);

		nameTextView.setText(TerminalUtils.getName(terminalId));

		changeLocationLayout = (LinearLayout) findViewById(R.id.safezoom_changelocation_layout);
		
		bottomLayout = (LinearLayout) findViewById(R.id.safezoom_bottom_layout);
		
		honeyLocationLayout = (LinearLayout) findViewById(R.id.honey_location_layout);
		honeyLocationLayout.setOnClickListener(this);
		
		phoneLocationLayout = (LinearLayout) findViewById(R.id.phone_location_layout);
		phoneLocationLayout.setOnClickListener(this);

		lookTypeLayout = (RelativeLayout) findViewById(R.id.safezoom_looktype_layout);
		editTypeLayout = (RelativeLayout) findViewById(R.id.safezoom_edittype_layout);

		changeLayout = (RelativeLayout) findViewById(R.id.changeLayout);

		// 地图

		this.mapView = (MapView) findViewById(R.id.safety_editbmapView);
		// 隐藏地图自带的控件
		this.mapView.removeViewAt(3);
		// Children are removed from index 3 down to 1, so each removal leaves the lower indexes
		// pointing at the same views.
		this.mapView.removeViewAt(2);
		this.mapView.removeViewAt(1);
		baiduMap = this.mapView.getMap();
		this.seekbar = (SeekBar) findViewById(R.id.safety_seekbar);
		addressView = (TextView) findViewById(R.id.safezoom_address_textview);
		this.waitDialog = new WaitDialog(this,R.style.selravan_wait_dialog);

		findViewById(R.id.safezoom_lookinfo_image).setOnClickListener(this);
		findViewById(R.id.safezoom_setting_image).setOnClickListener(this);
		lookTypeView = (TextView) findViewById(R.id.safezoom_looktype_textview);
		editTypeView = (TextView) findViewById(R.id.safezoom_edittype_textview);
		lookTypeView.setText(fencingName);
		editTypeView.setText("点击屏幕调整中心\n拖动进度条调整大小");
		
		changeImage = (ImageView) findViewById(R.id.changeImage);
		changeImage.setOnClickListener(this);
		
		shrinkImage = (ImageView) findViewById(R.id.shrinkImage);
		shrinkImage.setOnClickListener(this);
		enlargeImage = (ImageView) findViewById(R.id.enlargeImage);
		enlargeImage.setOnClickListener(this);
		selectImage = (ImageView) findViewById(R.id.selectImage);
		selectImage.setOnClickListener(this);
		
		changeRectLayout = (LinearLayout) findViewById(R.id.changeRectLayout);
		rectImage1 = (ImageView) findViewById(R.id.rectImage1);
		rectImage1.setOnClickListener(this);
		rectImage2 = (ImageView) findViewById(R.id.rectImage2);
		rectImage2.setOnClickListener(this);
		rectImage3 = (ImageView) findViewById(R.id.rectImage3);
		rectImage3.setOnClickListener(this);
		// 初始化百度地图查询监听器
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		if (intentType == 1) {// 添加
			// Add mode: map taps are live from the start and the terminal location source is
			// preselected.
			GPSFlag = true;
			locating = true;
			honeyLocationLayout.setSelected(true);
			
			// Last saved center for this user, stored as strings under "lat" and "lng" plus the
			// user id; missing or unparsable values fall back to a fixed coordinate.
			String centerLat = ConfigPrefs.getString(getApplicationContext(), 
					"lat" + AppConfig.userId, null);
			String centerLng = ConfigPrefs.getString(getApplicationContext(), 
					"lng" + AppConfig.userId, null);
			if (centerLat != null && centerLng != null) {
				try {
					centerPoint = new LatLng(Double.parseDouble(centerLat), 
						Double.parseDouble(centerLng));
				} catch (Exception e) {
				}
			}
			if (centerPoint == null) {
				centerPoint = new LatLng(39.916042, 116.402544);
			}
			
			titleRightMapImage.setBackgroundResource(R.drawable.selravan_select_search);
			changeLocationLayout.setVisibility(View.VISIBLE);
			lookTypeLayout.setVisibility(View.GONE);
			editTypeLayout.setVisibility(View.VISIBLE);
			changeLayout.setVisibility(View.VISIBLE);
			titleView.setText("添加");
		} else {
			titleView.setText("查看");
			titleRightMapImage.setBackgroundResource(R.drawable.selravan_select_safety_edit);
			changeLayout.setVisibility(View.INVISIBLE);
			if (fencingType == 1) {
				circleMode = true;
				changeImage.setBackgroundResource(R.drawable.selravan_change2);
				String[] str = fencingDesc.split(",");
				if (str.length > 0) {
					// Values are microdegrees and the third is the radius, so
					// "30500000,120250000,750" gives center (30.5, 120.25) and a 1500 m diameter,
					// i.e. progress 100.
					double latitude = Double.valueOf(str[0]) / 1e6;
					double longitude = Double.valueOf(str[1]) / 1e6;
					initialProgress = reverseRadiusToProgress(Integer.valueOf(str[2]) * 2);
					centerPoint = new LatLng(latitude, longitude);
				}
			} else {
				circleMode = false;
				changeImage.setBackgroundResource(R.drawable.selravan_change1);
				// Corners are separated by ";" and each is parsed by CoordinateUtils.parseLatLng.
				String[] str = fencingDesc.split(";");
				for (int i = 0; i < str.length; i++) {
					mPolygonPoints.add(CoordinateUtils.parseLatLng(str[i]));
				}
				// Center longitude is the midpoint of corners 0 and 1, and center latitude the
				// midpoint of corners 1 and 2, so at least three corners are needed.
				double orgLon = mPolygonPoints.get(0).longitude;
				double orgLonLer = mPolygonPoints.get(1).longitude;
				double orgLon1 = (orgLonLer - orgLon) / 2;
				orgLon = orgLon + orgLon1;
				double orgLat = mPolygonPoints.get(2).latitude;
				double orgLatLet = mPolygonPoints.get(1).latitude;
				double orgLat1 = (orgLat - orgLatLet) / 2;
				orgLat = orgLatLet + orgLat1;
				centerPoint = new LatLng(orgLat, orgLon);
				// Distances round to the nearest 10 m: 1234 m gives 123.4 + 0.5, truncated to 123,
				// so 1230; 1236 m gives 1240.
				sizeX = (int)((DistanceUtil.getDistance(mPolygonPoints.get(1), mPolygonPoints.get(2)) / 10) + 0.5) * 10;
				sizeY = (int)((DistanceUtil.getDistance(mPolygonPoints.get(1), mPolygonPoints.get(0))) / 10 + 0.5) * 10; 
				// Capped at the bar's 2000 m maximum; the larger side sets the starting progress.
				sizeX = sizeX > 2000 ? 2000 : sizeX;
				sizeY = sizeY > 2000 ? 2000 : sizeY;
				double size = sizeX > sizeY ? sizeX : sizeY;
				initialProgress = reverseRadiusToProgress((int)size);
			}
		}

		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		// Phone location fixes are delivered to myListenner.
		locationClient.registerLocationListener(myListenner);

		// 根据初始中心点显示地图
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(centerPoint));
		// Centering happens before zooming, matching the order used on map taps.
		baiduMap.setMapStatus(zoomTo);

		baiduMap.setOnMapClickListener(this);

		// A maximum of 150 makes the bar span 500 to 2000 m through progress * 10 + 500.
		seekbar.setMax(150);
		// Progress is set before the change listener is attached, so the initial value does not
		// reach it.
		seekbar.setProgress(initialProgress);
		seekbar.setOnSeekBarChangeListener(new RadiusSeekBarListener(this));
		// 根据中心点搜索
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(centerPoint));
		baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));
		baiduMap.setOnMapStatusChangeListener(new MarkerPositionListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SafeCommitActivity replying 10088 closes this screen too and reports 10087 to the
		// caller.
		if (requestCode == 10087 && resultCode == 10088) {
			setResult(10087);
			finish();
		}
		// A search pick arrives with result code 0 and its coordinates in extras.
		if (resultCode == 0 && requestCode == 100 && data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// Missing keys read as 0.0.
				double pointX = extras.getDouble("latitude");
				double pointY = extras.getDouble("longitude");
				centerPoint = new LatLng(pointX, pointY);
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(centerPoint));
				addressView.setText("正在为您加载位置信息请稍等…");
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(centerPoint));
				// Redraws with the current resize rule, as a map tap does.
				if (shapeType == 0) {
					addCircle(centerPoint, seekbar.getProgress() * 10 + 500);
				} else if (shapeType == 1) {
					addPolygon1(centerPoint, seekbar.getProgress() * 10 + 500, false);
				} else if (shapeType == 2) {
					addPolygon2(centerPoint, seekbar.getProgress() * 10 + 500, false);
				} else if (shapeType == 3) {
					addPolygon3(centerPoint, seekbar.getProgress() * 10 + 500, false);
				}
			} 
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location client is stopped before the map view is destroyed.
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		// Flags the handler and activity as finished so callbacks that arrive later can check
		// them.
		locationCallback.stopped = true;
		destroyed = true;
		mapView.onDestroy();
		ActivityRegistry.getInstance();
		ActivityRegistry.unregister(this);
	}

	public int reverseProgressToRadius(int progress) {
		// Inverse of reverseRadiusToProgress: 0 gives 500 m, 150 gives 2000 m.
		return progress * 10 + 500;
	}

	public int reverseRadiusToProgress(int radius) {
		// Integer division truncates before Math.round, so 1234 gives 73; values below 500 give
		// negative progress, which SeekBar.setProgress clamps to 0.
		return Math.round((radius - 500) / 10);
	}
}
