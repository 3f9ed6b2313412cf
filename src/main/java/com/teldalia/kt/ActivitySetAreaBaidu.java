/*
 * Lets the user draw a polygonal safety area for the currently selected child on a Baidu map and
 * send it to the server. The child is looked up in the local database by the imei and user kept in
 * shared preferences. The map is centred on the child's last known location, and any area already
 * stored is overlaid on it. When drawing is switched on, a DrawAreaView over the map collects a
 * stroke; its screen positions are projected to LatLng, drawn as a polygon and kept in points.
 * Confirm sends these points through ShakeAndVibrate as a create or update request, and a create
 * reply reaching rspHandler stores the returned id and time in the database before the summary
 * panel returns.
 */
package com.teldalia.kt;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.GroundOverlay;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.teldalia.kt.app.LoadApplition;
import com.teldalia.kt.beens.Area;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.beens.LastLocation;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.googlemaps.DrawAreaView;
import com.teldalia.kt.googlemaps.OnDrawAreaListener;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.ui.CustomProgressDialog;
import com.teldalia.kt.ui.MarkIcon;
import com.teldalia.kt.utils.ConstansHandler;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.ToJson;
import com.teldalia.kt.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ActivitySetAreaBaidu extends BaseActivity implements View.OnClickListener {
	public static final String tag = "StatePager";
	private static final String TAG = "AreaSetActivityBaidu";
	LinearLayout linroot, linImage, linbtns, linTv, lineSetting;
	Button btnOk, btnResat;
	private ImageView image;
	private TextView tvName, tvDis;
	private int curretState;
	LoadApplition app;
	MapView mMapView;
	BaiduMap mBaiduMap;
	LatLng p1;
	/**
	 * STATE_IMAGE means the summary panel linImage is showing; STATE_NO_IMAGE means the drawing
	 * hint linTv or the confirm buttons linbtns are showing, which onKeyDown uses to make Back
	 * return to the summary instead of leaving.
	 */
	private static final int STATE_IMAGE = 1,STATE_NO_IMAGE = 2;
	/**
	 * Registered with ShakeAndVibrate in onCreate and removed in onDestroy. A service error closes
	 * the progress dialog and toasts the message. A create reply is stored using the points field
	 * as it is when the reply arrives, not a copy taken at upload time.
	 */
	Handler rspHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstansHandler.HANDLER_CODE_SERVICE_ERROR:
				String err = (String) msg.obj;
				// The field is nulled after dismissing so a later message does not dismiss the
				// same dialog again.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				Toast.makeText(ActivitySetAreaBaidu.this, "" + err, Toast.LENGTH_LONG).show();
				break;

			case ConstansHandler.HANDLER_RECIEIVE_Create_Alert_Area_Rsp:
				String str = (String) msg.obj;
				Log.i(TAG, "hdh:" + str);
				try {
					JSONObject jobj = new JSONObject(str);
					// Passes the same name and shape literals as ok() uses for the upload, so the
					// stored record matches what was sent.
					parseUploadAreaJson(jobj, "竹园小区", points, "PG");
				} catch (Exception e) {
					Log.e(TAG, "err !up");
					e.printStackTrace();
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				break;

			default:
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShakeAndVibrate.addResponHandler(rspHandler);
		setContentView(R.layout.baidu_area_set);
		// initWebits also loads child, which initMap and initValueFrist in onResume dereference.
		initWebits();
		ibFangDa = (ImageButton) findViewById(R.id.ib_map_fangda_area);
		ibSuoXiao = (ImageButton) findViewById(R.id.ib_map_suoxiao_area);
		ibFangDa.setOnClickListener(mapViewClickListener);
		ibSuoXiao.setOnClickListener(mapViewClickListener);
	}

	@Override
	public void onResume() {
		Log.e("tag", "map onResume");
		// Order matters: initMap sets p1 and pArea to the last location and adds the marker.
		// initValueFrist then replaces pArea with the saved area's centre through setAreaType when
		// an area exists.
		initMap();
		initValueFrist();
		RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.bas_relativeLayout1);
		drawAreaView = new DrawAreaView(this);
		relativelayout.addView(drawAreaView);
		// Drawing starts off so normal map gestures work until the user taps the lineSetting
		// toggle.
		drawAreaView.setEnable(false);
		drawAreaView.setOnDrawAreaListener(new OnDrawAreaListener() {

			@Override
			public void onDrawStart() {

			}

			@Override
			public void onDrawCancel() {
				Toast.makeText(ActivitySetAreaBaidu.this, getString(R.string.area_set_err), Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onDrawEnd(ArrayList<DrawAreaView.Position> mPosArray) {
				// Converts the stroke into map points and shows the confirm buttons. It then
				// clears and disables the overlay so the map takes touches again.
				points = drawArea(mPosArray);
				addView(linbtns);
				curretState = STATE_NO_IMAGE;
				drawAreaView.clear();
				drawAreaView.setEnable(false);

			}
		});
		/**
		 * 设置台区域
		 */
		lineSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The branch reads the old enable flag, which is flipped only afterwards. Turning
				// drawing off restores the summary and redraws the saved area; turning it on shows
				// the hint panel.
				if (drawAreaView.getEnable()) {
					addView(linImage);
					curretState = STATE_IMAGE;
					initValueFrist();
					drawAreaView.clear();
				} else {
					addView(linTv);
					curretState = STATE_NO_IMAGE;
				}
				drawAreaView.setEnable(!drawAreaView.getEnable());
			}

		});
		mMapView.onResume();
		super.onResume();
	}

	List<LatLng> points;

	private DrawAreaView drawAreaView;

	LatLng pArea;
	private static final int TYPE_LOCATION = 1, TYPE_AREA = 2;
	private int curretType;
	private ImageView typeLocation;
	/**
	 * 地图缩放按钮
	 */
	ImageButton ibSuoXiao, ibFangDa;

	/**
	 * The three panels are inflated without a parent; addView attaches whichever one is current to
	 * linroot. The screen starts on the summary panel.
	 */
	private void initWebits() {
		linroot = (LinearLayout) findViewById(R.id.bas_lin);
		linImage = (LinearLayout) getLayoutInflater().inflate(R.layout.baidu_area_set_1, null);
		linbtns = (LinearLayout) getLayoutInflater().inflate(R.layout.baidu_area_set_2, null);
		linTv = (LinearLayout) getLayoutInflater().inflate(R.layout.baidu_area_set_3, null);
		lineSetting = (LinearLayout) findViewById(R.id.line_bas_draw);
		findViewById(R.id.bas_title).setOnClickListener(this);
		addView(linImage);
		curretState = STATE_IMAGE;

		btnOk = (Button) linbtns.findViewById(R.id.bas_ok);
		btnResat = (Button) linbtns.findViewById(R.id.bas_again);
		btnOk.setOnClickListener(this);
		btnResat.setOnClickListener(this);

		image = (ImageView) linImage.findViewById(R.id.bas_image);
		tvName = (TextView) linImage.findViewById(R.id.bas_name);
		tvDis = (TextView) linImage.findViewById(R.id.bas_is_set_area);

		typeLocation = (ImageView) findViewById(R.id.bas_location_type);
		typeLocation.setOnClickListener(this);

		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bas_bmapsView);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);

		// Later code uses child without a null check, so a child record for this user and imei
		// must exist.
		String imei = Utils.getStringSharedPreferences(this, "current_imei");
		String user = Utils.getStringSharedPreferences(this, "key_user");
		child = LoveAroundDataBase.getInstance(this).queryChild(user, imei);

	}

	/**
	 * Makes the location-type button's current target the area centre; onClick later toggles the
	 * camera between p1 and pArea.
	 */
	private void setAreaType(LatLng centerGeoPoint) {
		pArea = centerGeoPoint;
		curretType = TYPE_AREA;
		typeLocation.setBackgroundResource(R.drawable.love_circle);
	}

	private void initValueFrist() {
		Bitmap bm = ActivityPager.bitmapsMap.get(child.getImei());
		if (bm != null) {
			image.setImageBitmap(bm);
		} else {
			image.setImageResource(R.drawable.defualt_img);
		}
		tvName.setText(child.getName());

		Area area = LoveAroundDataBase.getInstance(ActivitySetAreaBaidu.this).queryAreaData(child.getFamlyAreaID());

		LatLng centerGeoPoint = new LatLng(0.0, 0.0);
		LatLng ptLBGeoPoint = new LatLng(0.0, 0.0);
		LatLng ptRTGeoPoint = new LatLng(0.0, 0.0);
		// The three LatLng objects passed in are replaced right after the call by static fields
		// read from ToJson. That is where the centre and the lower-left and upper-right corners
		// are taken from.
		List<LatLng> points = area.getGeoPointList(centerGeoPoint, ptLBGeoPoint, ptRTGeoPoint);
		centerGeoPoint = ToJson.cLatlng;
		ptLBGeoPoint = ToJson.lbLatLng;
		ptRTGeoPoint = ToJson.rtLatlng;
		// An empty list means no saved area: the text says so and every overlay is cleared,
		// including the marker added by initMap.
		if (points.size() == 0) {
			tvDis.setText(getString(R.string.set_no_safety_area));
			mBaiduMap.clear();
			mMapView.invalidate();
		} else {
			tvDis.setText(getString(R.string.area_have_set));
			drawArea(points);
			// The box spanned by the two corners gets a stretched ground image. The camera is
			// centred on the box's middle and then zoomed out one level so the whole area fits.
			LatLngBounds bounds = new LatLngBounds.Builder().include(ptLBGeoPoint).include(ptRTGeoPoint).build();

			BitmapDescriptor bimage = BitmapDescriptorFactory.fromResource(R.drawable.ic_bt_anim_frame3);
			OverlayOptions ooGround = new GroundOverlayOptions().positionFromBounds(bounds).image(bimage).transparency(0f);
			mBaiduMap.addOverlay(ooGround);

			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
			mBaiduMap.setMapStatus(u);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());

			setAreaType(centerGeoPoint);
			Log.e(tag, ptLBGeoPoint.latitude + "," + ptLBGeoPoint.longitude + ";" + ptRTGeoPoint.latitude + "," + ptRTGeoPoint.longitude);
			mMapView.invalidate();
		}

	}

	CustomProgressDialog dialog;
	/**
	 * Used after a successful store. Unlike initValueFrist, it re-reads child from the database
	 * and does not redraw the map.
	 */
	private void initValue() {
		String imei = Utils.getStringSharedPreferences(this, "current_imei");
		String user = Utils.getStringSharedPreferences(this, "key_user");
		child = LoveAroundDataBase.getInstance(this).queryChild(user, imei);
		Bitmap bm = ActivityPager.bitmapsMap.get(imei);
		if (bm != null) {
			image.setImageBitmap(bm);
		} else {
			image.setImageResource(R.drawable.defualt_img);
		}
		tvName.setText(child.getName());
		tvDis.setText(getString(R.string.area_have_set));
	}

	Child child;

	/**
	 * linroot holds exactly one panel: everything is removed before the new one is added full
	 * size.
	 */
	private void addView(View v) {
		LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linroot.removeAllViews();
		linroot.addView(v, lay);
	}

	@Override
	public void onPause() {
		Log.e("tag", "map onPause");
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		ShakeAndVibrate.removeResponHandler(rspHandler);
		Log.e("tag", "map onDestroy");
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while drawing or confirming. It restores the summary panel, redraws the
		// saved area and turns drawing off, so the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && curretState == STATE_NO_IMAGE) {
			addView(linImage);
			curretState = STATE_IMAGE;
			initValueFrist();
			drawAreaView.setEnable(false);
			drawAreaView.clear();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bas_ok) {
			ok();
		} else if (id == R.id.bas_again) {
			again();
		} else if (id == R.id.bas_title) {
			finish();
		} else if (id == R.id.bas_location_type) {
			// With no saved area, pArea still equals p1 from initMap, so both toggle directions
			// move the camera to the same point.
			if (curretType == TYPE_AREA) {
				curretType = TYPE_LOCATION;
				typeLocation.setBackgroundResource(R.drawable.to_last_location);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(p1));
			} else if (curretType == TYPE_LOCATION) {
				curretType = TYPE_AREA;
				typeLocation.setBackgroundResource(R.drawable.love_circle);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(pArea));
			}
		}
	}

	/**
	 * The dialog is kept in the field so rspHandler can close it when the reply or an error
	 * arrives.
	 */
	private void ok() {
		if (points != null && points.size() > 0) {
			dialog = new CustomProgressDialog(this).createDialog(R.drawable.refresh_normal);
			dialog.setMessage(getString(R.string.dialog_message_save_data));
			dialog.show();
			uploadArea("竹园小区", points, "PG", dialog);
		} else {
			Toast.makeText(ActivitySetAreaBaidu.this, getString(R.string.set_area_first), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Drops the drawn points and every map overlay, the marker included, and re-enables drawing so
	 * a new shape can be traced straight away.
	 */
	private void again() {
		if (points != null) {
			points = null;
		}
		drawAreaView.clear();
		drawAreaView.setEnable(true);
		mBaiduMap.clear();
		mMapView.invalidate();
	}

	/**
	 * Clears the map first, so the marker and the saved area disappear. Each pixel position is
	 * projected with the current camera, so the result depends on where the map was when the
	 * stroke ended. The returned list is fixed-size and backed by the array.
	 */
	private List<LatLng> drawArea(ArrayList<DrawAreaView.Position> mPosArray) {
		//设置地图为空
		mBaiduMap.clear();
		//获取地图投影
		Projection projection = mBaiduMap.getProjection();
		int size = mPosArray.size();	
		LatLng[] points = new LatLng[size];
		List<LatLng> pts = new ArrayList<LatLng>();
		for (int i = 0; i < size; i++) {
			DrawAreaView.Position position = mPosArray.get(i);	
			points[i] = projection.fromScreenLocation(new Point(position.x ,position.y));
			pts.add(points[i]);
			//设置全局位置点
			Utils.geopoints = points;
		}
		//为地图添加覆盖
		mBaiduMap.addOverlay(getOverlayOpts(pts));	
		mMapView.invalidate();
		return Arrays.asList(points);
	}

	/**
	 * Adds the polygon on top of the existing overlays without clearing them.
	 */
	private void drawArea(List<LatLng> points) {
		mBaiduMap.addOverlay(getOverlayOpts(points));
		mMapView.invalidate();
	}

	/**
	 * A stored fix of exactly 0,0 is treated as no location, and a fixed default point is used
	 * instead. The camera is set to that point at zoom 16.
	 */
	public void initMap() {
		LastLocation lastLocation = LoveAroundDataBase.getInstance(this).queryLastLocationInfo(child.getImei());
		if (lastLocation.getLat() == 0 && lastLocation.getLon() == 0) {
			if ("ktwangK".equals("Mongolia")) {
				p1 = new LatLng(47.91926956176758,
						106.91895294189453);
			}else{
				p1 = new LatLng(22.541032791137695,114.03482818603516);
			}

		} else {
			p1 = new LatLng(lastLocation.getLat(), lastLocation.getLon());
		}
		pArea = p1;

		curretType = TYPE_LOCATION;
		addMarker(p1);

		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(p1));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));

		mMapView.invalidate();

	}

	/**
	 * The icon is taken from MarkIcon.iconArraySmall at the child's getMarkPickID index; an index
	 * outside the array throws.
	 */
	private void addMarker(LatLng l) {

		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(MarkIcon.iconArraySmall[child.getMarkPickID()]);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(l).icon(bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
	}

	/**
	 * Stroke width 5 pixels; both colours are ARGB with alpha AA, so outline and fill are partly
	 * transparent.
	 */
	private OverlayOptions getOverlayOpts(List<LatLng> pts) {
		OverlayOptions ooPolygon = new PolygonOptions().points(pts).stroke(new Stroke(5, 0xAA00FF00)).fillColor(0xAAFFFF00);
		return ooPolygon;
	}

	String jsonStr;

	/**
	 * A null or empty area id on the child means no area exists yet, so a create request without
	 * an id is sent. Otherwise an update request carries the existing id.
	 */
	private void uploadArea(String name, List<LatLng> points, String shape, Dialog dialog) {
		String famlyAreaId = child.getFamlyAreaID();
		if (famlyAreaId == null || "".equals(famlyAreaId)) {
			jsonStr = ToJson.toJsonArea(null, name, 0, points, shape, child.getId(), false);
			Log.d(TAG, "去创建电子区域");

			ShakeAndVibrate.addCreateAlertAreaRsp(jsonStr);
		} else {
			jsonStr = ToJson.toJsonArea(famlyAreaId, name, 0, points, shape, child.getId(), true);
			Log.d(TAG, "去更新电子区域");
			ShakeAndVibrate.addUpdateAlertAreaRsp(jsonStr);
		}

	}

	/**
	 * optString returns an empty string for a missing lut, and Long.parseLong("") throws. In that
	 * case the stack trace is printed and the database is left unchanged.
	 */
	private void parseUploadAreaJson(Object ob, String name, List<LatLng> points, String shape) {
		JSONObject jo = (JSONObject) ob;
		String id;
		long tm;
		try {
			id = jo.optString("id");
			tm = Long.parseLong(jo.optString("lut"));
			Log.i(TAG, "tm:" + tm + ",id:" + id);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		String dataStr = ToJson.toDataBaiduString(points);
		Log.i(TAG, "updataDB...");
		updataDb(id, dataStr, name, points, shape, tm);
	}

	/**
	 * On change, the summary panel returns and its values are reloaded through initValue; the err
	 * callback does nothing.
	 */
	private void updataDb(String id, String dataStr, String name, List<LatLng> points, String shape, long time) {
		LoveAroundDataBase.getInstance(this).updataDataInsertArea(child.getUser(), child.getImei(), id, name, dataStr, shape, time, new LoveAroundDataBase.InotifyDBhasChange() {

			@Override
			public void err(int... arg0) {

			}

			@Override
			public void onChange(Object... arg0) {
				Log.d(TAG, "updataDb onChange");
				addView(linImage);
				curretState = STATE_IMAGE;
				initValue();

			}
		});

	}

	/**
	 * 地图监听器
	 */
	BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus status) {
			// Zoom is truncated, so 18.6 counts as 18 and both buttons are enabled. At 3 zoom-out
			// is disabled and at 19 zoom-in is disabled. A disabled button comes back only when a
			// change finishes at some other level.
			int zoomLevel = (int) status.zoom;
			if (zoomLevel == 3) {
				if (ibSuoXiao.isEnabled()) {
					ibSuoXiao.setEnabled(false);
					ibSuoXiao.setBackgroundResource(R.drawable.map_zoon_suoxiao_enable);
				}
			} else if (zoomLevel == 19) {
				if (ibFangDa.isEnabled()) {
					ibFangDa.setEnabled(false);
					ibFangDa.setBackgroundResource(R.drawable.map_zoon_fangda_enable);
				}
			} else {
				ibSuoXiao.setEnabled(true);
				ibFangDa.setEnabled(true);
				ibSuoXiao.setBackgroundResource(R.drawable.map_zoon_suoxiao_selector);
				ibFangDa.setBackgroundResource(R.drawable.map_zoon_fangda_selector);
			}
		}

		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
		}
	};

	private GroundOverlay palaceOverlay;

	/**
	 * 地图缩放的监聼
	 */
	View.OnClickListener mapViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Each tap moves one zoom level; the limits at 3 and 19 are enforced by
			// onMapStatusChangeListener, not here.
			if (v.getId() == R.id.ib_map_fangda_area) {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
			}
			if (v.getId() == R.id.ib_map_suoxiao_area) {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
			}

		}
	};

}
