/*
 * Shows a monitored child's last known position and saved safety area on a Google map, and lets
 * the user draw a new area with a finger and upload it. onCreate builds the map with a drawing
 * overlay on top, then initValueFrist loads the child, last location and stored area from the
 * local database and draws them. The setting button switches drawing on; onDrawEnd turns the drawn
 * screen points into coordinates held in the shared mPolygonOptions, which the left button uploads
 * through ShakeAndVibrate. The server reply arrives at `handler`, which stores the area in the
 * database and refreshes the header through initValue.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalia.kt.beens.Area;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.beens.LastLocation;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.googlemaps.DrawAreaView;
import com.teldalia.kt.googlemaps.MapManager;
import com.teldalia.kt.googlemaps.OnDrawAreaListener;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.ui.CustomProgressDialog;
import com.teldalia.kt.ui.MarkIcon;
import com.teldalia.kt.utils.ConstansHandler;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.ToJson;
import com.teldalia.kt.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivitySetAreaGoogle extends BaseActivity implements View.OnClickListener, OnDrawAreaListener {

    private static final String TAG = "AreaSetActivityGoogle";

    private FrameLayout mMapRoot;
    private MapView mMapView;
    private DrawAreaView mDrawAreaView;
    private GoogleMap mMap;
    private MapManager mMapManager;
    /**
     * Holds the vertices of the area currently on the map. Drawing, upload and reply parsing all
     * read or rebuild this one object, so it is cleared before each rebuild.
     */
    private PolygonOptions mPolygonOptions;

    private final int HANDER_MY_LOCATION = 0;
    private final int HANDER_TIME_OUT = 1;
    /**
     * HANDER_MY_LOCATION keeps retrying every 500 ms until the map can report a location;
     * HANDER_TIME_OUT ends the loop by dropping the pending retry.
     */
    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDER_MY_LOCATION:
                    try {
                        // Before a fix exists, getMyLocation can return null; the exception from
                        // reading it lands in the catch, which schedules the next try.
                        Location location = mMap.getMyLocation();
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                                location.getLongitude()), 15));
                    } catch (Exception e) {
                        // 定位尚未就绪，稍后重试
                        mHandler.sendEmptyMessageDelayed(HANDER_MY_LOCATION, 500);
                    }
                break;
                case HANDER_TIME_OUT:
                    // Only removes a retry that is still queued; it does not stop one that is
                    // already running.
                    mHandler.removeMessages(HANDER_MY_LOCATION);
                break;
            }
        }
    };

    private TextView mSettingButton;
    private LinearLayout mUserInfoRoot;
    private LinearLayout mUserNameRoot;
    private ImageView mIcon;
    private TextView tvName;
    private TextView tvDis;
    private LinearLayout mBottomButton;
    private TextView mAreaHint;
    private TextView mTitleText;
    private ImageButton ibFangDa;
    private ImageButton ibSuoXiao;

    // 3种状态，保存状态
    private final int STATUS_MONITOR = 0;
    private final int STATUS_AREA_SETTING = 1;
    private final int STATUS_AREA_SETTING_SURE = 2;
    /**
     * MONITOR shows the child header, AREA_SETTING shows the drawing hint, and AREA_SETTING_SURE
     * shows the save and redraw buttons; onKeyDown reads this value to decide whether back cancels
     * drawing.
     */
    private int mCurrentStatus = 0;

    /**
     * p1 is the child's last stored position or a fixed default; pArea is the area's centre, or
     * the camera target after a drawing, and starts equal to p1.
     */
    LatLng p1;
    LatLng pArea;
    private ImageView typeLocation;
    private Child child;
    /**
     * Records which of p1 or pArea the camera was last sent to; the locate button jumps to the
     * other one.
     */
    private int curretType;

    private static final int TYPE_LOCATION = 1;
    private static final int TYPE_AREA = 2;
    CustomProgressDialog dialog;

    /**
     * JSON payload of the most recent upload request.
     */
    String jsonStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if ("ktwangK".equals("Mongolia")) 
        {
            setContentView(R.layout.google_map_area_setting_mongolia);
		}
        else
        {
        	setContentView(R.layout.google_map_area_setting);
		}
        // 注册服务器响应的处理器
        ShakeAndVibrate.addResponHandler(handler);
        mMapRoot = (FrameLayout) findViewById(R.id.MapRoot);
        mSettingButton = (TextView) findViewById(R.id.SettingButton);
        mSettingButton.setOnClickListener(this);

        // The MapView is created in code, so its lifecycle must be forwarded by hand: onCreate
        // here, then onResume, onPause and onDestroy below.
        mMapView = new MapView(this);
        mMapView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        mMapView.onCreate(savedInstanceState);

        mMapRoot.addView(mMapView);

        // Added after the map, so it lies on top in the FrameLayout. It starts disabled so that
        // map gestures work until drawing is switched on.
        mDrawAreaView = new DrawAreaView(this);
        mDrawAreaView.setEnable(false);
        // 设置画区域的监听器
        mDrawAreaView.setOnDrawAreaListener(this);
        mMapRoot.addView(mDrawAreaView);

        mMapManager = new MapManager(this);
        mMap = mMapManager.getGoogleMap(mMapView,
                GoogleMap.MAP_TYPE_NORMAL, false);

        mTitleText = (TextView) findViewById(R.id.title_text);
        mUserInfoRoot = (LinearLayout) findViewById(R.id.userinfo_root);
        mUserNameRoot = (LinearLayout) findViewById(R.id.user_name_root);
        mIcon = (ImageView) findViewById(R.id.icon);
        tvName = (TextView) findViewById(R.id.title);
        tvDis = (TextView) findViewById(R.id.summary);
        mBottomButton = (LinearLayout) findViewById(R.id.bottom_button);
        ((Button) findViewById(R.id.leftButton)).setOnClickListener(this);
        ((Button) findViewById(R.id.rightButton)).setOnClickListener(this);
        mAreaHint = (TextView) findViewById(R.id.area_hint);
        typeLocation = (ImageView) findViewById(R.id.gmas_location_type);
        typeLocation.setOnClickListener(this);
        findViewById(R.id.title_text).setOnClickListener(this);

        setStatus(STATUS_MONITOR);

        // 初始化添加区域的属性
        mPolygonOptions = new PolygonOptions();
        mPolygonOptions.strokeColor(Color.BLACK);
        mPolygonOptions.fillColor(0x2A0000FF);
        mPolygonOptions.strokeWidth(6);
        mPolygonOptions.getPoints().clear();
        
        ibFangDa = (ImageButton)findViewById(R.id.ib_map_fangda_all_obj_loc);
        ibSuoXiao = (ImageButton)findViewById(R.id.ib_map_suoxiao_all_obj_loc);
        ibFangDa.setOnClickListener(mapSetZoneClickListener);
        ibSuoXiao.setOnClickListener(mapSetZoneClickListener);
        // Any camera move, including pinch gestures, updates the zoom buttons through this
        // listener.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener()
		{
			
			@Override
			public void onCameraChange(CameraPosition arg0) {
				float zoomLevel=arg0.zoom;
				Log.e("tag", zoomLevel+";"+mMap.getCameraPosition().zoom);
				updateZoomUi(zoomLevel);
			}
		});
        // Runs after the views and listeners are set up, because it fills mIcon, tvName and tvDis
        // and moves the camera.
        initValueFrist();
        
        findViewById(R.id.line_map_area_google).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
    			finish();
			}
		});
    }
    /**
     * 设置按钮状态
     * @param zoomLevel
     */
    private void updateZoomUi(float zoomLevel) {
		// Uses exact float comparison against the map's limits. At the minimum only zoom-out is
		// disabled, at the maximum only zoom-in; between them both are enabled.
		if (zoomLevel == mMap.getMinZoomLevel()) 
		{
			//最小级别
			ibSuoXiao.setEnabled(false);
			ibSuoXiao.setBackgroundResource(R.drawable.map_zoon_suoxiao_enable);
		
		}else if(zoomLevel == mMap.getMaxZoomLevel()) 
		{
			//最大级别
			ibFangDa.setEnabled(false);
			ibFangDa.setBackgroundResource(R.drawable.map_zoon_fangda_enable);
			
		}else 
		{
			ibSuoXiao.setEnabled(true);
			ibFangDa.setEnabled(true);
			ibSuoXiao.setBackgroundResource(R.drawable.map_zoon_suoxiao_selector);
			ibFangDa.setBackgroundResource(R.drawable.map_zoon_fangda_selector);
		}
	}
    /**
     * 地图放大缩小点击事件
     */
    View.OnClickListener mapSetZoneClickListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The zoom is truncated before the check (12.7 becomes 12), and the check runs before
			// the move; the camera listener then repeats it with the real new zoom.
			int key=(int)mMap.getCameraPosition().zoom;
			updateZoomUi(key);
			if (v.getId()==R.id.ib_map_fangda_all_obj_loc) 
			{
				mMap.moveCamera(CameraUpdateFactory.zoomIn());
				Log.e("tag", "放大一级别");
			}
			   if (v.getId()==R.id.ib_map_suoxiao_all_obj_loc) 
			{
				mMap.moveCamera(CameraUpdateFactory.zoomOut());
				Log.e("tag", "缩小一级别");
			}
		}
	};
	

	
	/**
	 * Expects mPolygonOptions to be empty on entry, because it appends the stored vertices; every
	 * caller clears it first, so they do not pile up.
	 */
	private void initValueFrist() {
		mMap.clear();

        String imei = Utils.getStringSharedPreferences(this, "current_imei");
        String user = Utils.getStringSharedPreferences(this, "key_user");
        child = LoveAroundDataBase.getInstance(this).queryChild(user, imei);
        LastLocation lastLocation = LoveAroundDataBase.getInstance(this).queryLastLocationInfo(child.getImei());
        // A stored position of exactly 0,0 counts as "no position", and a fixed default centre is
        // used instead.
        if (lastLocation.getLat() == 0 && lastLocation.getLon() == 0) {
        	//本地没有最后位置时使用默认中心点
	        if ("ktwangK".equals("Mongolia")) 
	        {
	        	p1 = new LatLng(47.91926956176758, 106.91895294189453);
			}
	        else
	        {
	        	p1 = new LatLng(22.541032791137695, 114.03482818603516);
			}
		} else {
			p1 = new LatLng(lastLocation.getLat(), lastLocation.getLon());
		}
        // pArea starts as p1, so the locate toggle has a target even when no area is stored.
        pArea = p1;
		curretType = TYPE_LOCATION;
		Bitmap bm = ActivityPager.bitmapsMap.get(imei);
		if (bm != null) {
			mIcon.setImageBitmap(bm);
		} else {
			mIcon.setImageResource(R.drawable.defualt_img);
		}
		tvName.setText(child.getName());
        Area area = LoveAroundDataBase.getInstance(this).queryAreaData(child.getFamlyAreaID());
        final List<LatLng> latLngList = area.getLatLngList();
        addMark();
		// Computes the area's bounding box. The first vertex seeds all four bounds, and later
		// vertices widen them. For vertices (10,20), (12,24) and (11,18): north 12, south 10, east
		// 24, west 18, so the centre is (11,21).
		if (latLngList.size() != 0) {
			tvDis.setText(getString(R.string.area_have_set));
			double north = 0;//北
            double south = 0;//南	
            double east  = 0;//东
            double west  = 0;//西
            boolean firstFlag = true;
			for (LatLng lpg : latLngList) {
				mPolygonOptions.add(lpg);
				if (firstFlag)
				{
					firstFlag = false;
					north = lpg.latitude;
					south = lpg.latitude;
					east = lpg.longitude;
					west = lpg.longitude;
				}
				if (lpg.latitude > north)
				{
					north = lpg.latitude;
				}
				if (lpg.latitude < south)
				{
					south = lpg.latitude;
				}
				if (lpg.longitude > east)
				{
					east = lpg.longitude;
				}
				if (lpg.longitude < west)
				{
					west = lpg.longitude;
				}
			}
			mMap.addPolygon(mPolygonOptions);

			//南北极点的平均值
			double north_south = 0;
			//东西极点平均值
			double east_west = 0;
 			north_south = (north + south) / 2;
			east_west = (east + west) / 2;
			Log.e("tag", "移动到中点："+north_south+"，"+east_west);
			// Switches to area mode, so the next press of the locate button jumps back to p1.
			setAreaType(new LatLng(north_south, east_west));
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pArea, 12.0F));
		} else {
			tvDis.setText(getString(R.string.set_no_safety_area));
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p1, 12.0F));
		}
	}

	/**
	 * mMap.clear removes markers too, so this is called again after each clear. The icon is
	 * MarkIcon.iconArraySmall indexed by the child's markPickID.
	 */
	private void addMark() {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(p1);
    	int markPickId = ActivityPager.getChildByImei(child.getImei()).getMarkPickID();
        BitmapDescriptor mark = BitmapDescriptorFactory.fromResource(MarkIcon.iconArraySmall[markPickId]);
        markerOptions.icon(mark);
		mMap.addMarker(markerOptions);
    }

    /**
     * Records the area centre and puts the locate button in area mode with the love_circle image.
     */
    private void setAreaType(LatLng centerGeoPoint) {
    	pArea = centerGeoPoint;
		curretType = TYPE_AREA;
		typeLocation.setBackgroundResource(R.drawable.love_circle);
	}

	/**
	 * Runs after a successful database write. It resets the screen to monitor mode and refreshes
	 * the header text, but does not reload or redraw the map, and it looks up the child into a
	 * local variable, leaving the field as it was.
	 */
	private void initValue() {
        setStatus(STATUS_MONITOR);

        String imei = Utils.getStringSharedPreferences(this, "current_imei");
        String user = Utils.getStringSharedPreferences(this, "key_user");
        Child child = LoveAroundDataBase.getInstance(this).queryChild(user, imei);

        Bitmap bm = ActivityPager.bitmapsMap.get(imei);
        
        if (bm != null) {
            mIcon.setImageBitmap(bm);
        } else {
            mIcon.setImageResource(R.drawable.defualt_img);
        }
        tvName.setText(child.getName());
        tvDis.setText(getString(R.string.area_have_set));
    }

    /**
     * First applies the settings shared by all states (setting button shown, title reset), then
     * the per-state visibility. AREA_SETTING_SURE leaves the hint and name row as the previous
     * state left them.
     */
    private void setStatus(int status) {
        mCurrentStatus = status;
        mSettingButton.setVisibility(View.VISIBLE);
        mTitleText.setText(getString(R.string.safety_area));
        if (status == STATUS_MONITOR) {
            mUserInfoRoot.setVisibility(View.VISIBLE);
            mUserNameRoot.setVisibility(View.VISIBLE);
            mAreaHint.setVisibility(View.GONE);
            mBottomButton.setVisibility(View.GONE);
        } else if (STATUS_AREA_SETTING == status) {
            mUserInfoRoot.setVisibility(View.VISIBLE);
            mUserNameRoot.setVisibility(View.GONE);
            mAreaHint.setVisibility(View.VISIBLE);
            mBottomButton.setVisibility(View.GONE);
            mTitleText.setText(getString(R.string.set_safety_area));
        } else if (STATUS_AREA_SETTING_SURE == status) {
            mUserInfoRoot.setVisibility(View.GONE);
            mBottomButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Outside monitor mode, back throws away the drawing: the map and points are cleared, the
        // saved area is reloaded and the overlay is turned off. Returning true consumes the key,
        // so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCurrentStatus != STATUS_MONITOR) {
            setStatus(STATUS_MONITOR);
            mMap.clear();
            mPolygonOptions.getPoints().clear();

            initValueFrist();
            mDrawAreaView.clear();
            mDrawAreaView.setEnable(false);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the reply handler so that responses arriving after destroy no longer reach
        // this screen.
        ShakeAndVibrate.removeResponHandler(handler);
        mMapView.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.SettingButton) {
            // With drawing enabled, the button cancels exactly as back does; otherwise it enters
            // drawing mode.
            if (mDrawAreaView.getEnable()) {
                setStatus(STATUS_MONITOR);
                mMap.clear();
                mPolygonOptions.getPoints().clear();
                initValueFrist();
                mDrawAreaView.clear();
                mDrawAreaView.setEnable(false);
            } else {
                setStatus(STATUS_AREA_SETTING);
                mAreaHint.setText(getString(R.string.map_draw_area));
                mDrawAreaView.setEnable(true);
            }
        } else if (view.getId() == R.id.leftButton) {
        	// The dialog is kept in a field so that `handler` can dismiss it on a reply or on a
        	// service error. The upload sends whatever points mPolygonOptions holds now, with
        	// shape "PG".
        	dialog = new CustomProgressDialog(ActivitySetAreaGoogle.this).createDialog(R.drawable.refresh_normal);
    		dialog.setMessage(getString(R.string.dialog_message_save_data));
    		dialog.show();
        	uploadArea("竹园小区", mPolygonOptions.getPoints(), "PG", dialog);
        } else if (view.getId() == R.id.rightButton) {
            // Redraw turns the overlay back on without clearing the shown polygon; onDrawEnd
            // clears it when the new drawing ends.
            setStatus(STATUS_AREA_SETTING);
            mDrawAreaView.setEnable(true);
        } else if (view.getId() == R.id.title_text) {

        } else if (view.getId() == R.id.gmas_location_type) {
			// Alternates the camera between p1 and pArea at zoom 12 and swaps the button image to
			// match the mode just entered.
			if (curretType == TYPE_AREA) {
				curretType = TYPE_LOCATION;
				typeLocation.setBackgroundResource(R.drawable.to_last_location);
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p1, 12.0F));
			} else if (curretType == TYPE_LOCATION) {
				curretType = TYPE_AREA;
				typeLocation.setBackgroundResource(R.drawable.love_circle);
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pArea, 12.0F));
			}
		}
    }

    @Override
    public void onDrawStart() {

    }

    @Override
    @SuppressLint("NewApi") 
    public void onDrawEnd(ArrayList<DrawAreaView.Position> posArray) {

        // Resets the overlay, moves to the confirm state and rebuilds the map from scratch: clear,
        // add the marker again, then add the new polygon.
        mDrawAreaView.clear();
        mDrawAreaView.setEnable(false);
        setStatus(STATUS_AREA_SETTING_SURE);
        mMap.clear();
        mPolygonOptions.getPoints().clear();
        addMark();
        Projection mProjection = mMap.getProjection();
        for (DrawAreaView.Position pos : posArray) {
            // Converts with the projection taken when the drawing ends, so each vertex is the
            // coordinate under the drawn pixel in the current view.
            LatLng mLatLng = mProjection.fromScreenLocation(new Point(pos.x, pos.y));
        	mPolygonOptions.add(mLatLng);
        	Log.i("tag", "经度=="+mLatLng.latitude + "  纬度=="+mLatLng.longitude);
        }
        mMap.addPolygon(mPolygonOptions);
        // The area centre becomes the camera target, not the centre of the drawn polygon.
        setAreaType(mMap.getCameraPosition().target);
        invalidateOptionsMenu();
    }

    @Override
    public void onDrawCancel() {
        // Shows the area_set_err message; the overlay is left in whatever state it is in.
        Toast.makeText(this, getString(R.string.area_set_err), Toast.LENGTH_SHORT).show();
    }
    
    /**
     * If the child has no area id (null or empty), a create request is built with a null id and
     * the flag false; otherwise an update request for the existing id with the flag true. A
     * request is queued only when ToJson returns a string.
     */
    private void uploadArea(String name, List<LatLng> latLng, String shape, Dialog dialog) {
    	for (int i = 0; i < latLng.size(); i++) {
    		Log.i(TAG, "la>>"+ latLng.get(i).latitude + ",lng>>>"+ latLng.get(i).longitude);
		}
    	String famlyAreaId = child.getFamlyAreaID();
    	if (famlyAreaId == null || "".equals(famlyAreaId)) {
    		jsonStr = ToJson.toJsonAreaLatLng(null, name, 0, latLng, shape, child.getId(),
    				false);
    		if (jsonStr != null) {
				ShakeAndVibrate.addCreateAlertAreaRsp(jsonStr);
			}
            
		} else {
			jsonStr = ToJson.toJsonAreaLatLng(famlyAreaId, name, 0,
					latLng, shape, child.getId(), true);
			if (jsonStr != null) {
				ShakeAndVibrate.addUpdateAlertAreaRsp(jsonStr);
			}
            
		}
        Log.e("tag", "上传区域json："+jsonStr);
	}
    
    /**
     * Dismisses the progress dialog after a create-area reply or a service error. Other message
     * codes are ignored.
     */
    @SuppressLint("HandlerLeak") 
    Handler handler = new Handler() {
		

		@Override
		public void handleMessage(Message msg) {
			// 解析服务器返回
			switch (msg.what) {
			case ConstansHandler.HANDLER_RECIEIVE_Create_Alert_Area_Rsp: {
				JSONObject jobj = null;
            	try {
            		// If msg.obj is not valid JSON, jobj stays null; parseUploadAreaJson then
            		// fails inside its try and returns without storing anything.
            		jobj = new JSONObject((String)msg.obj);
            	}catch (Exception e) {
            		
            	}
            	// Stores the points mPolygonOptions holds when the reply arrives, with the same
            	// fixed name and shape used in the upload.
            	parseUploadAreaJson(jobj, "竹园小区", mPolygonOptions.getPoints(), "PG");
            	if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
				break;
			case ConstansHandler.HANDLER_CODE_SERVICE_ERROR:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
				
			default:
				break;
			}
		};
	};

    /**
     * Reads the area id from "id" and the time from "lut". A null object, or a "lut" that is
     * missing or not numeric (optString gives an empty string, and parseLong throws), ends the
     * method without writing to the database.
     */
    private void parseUploadAreaJson(Object ob, String name, List<LatLng> latLng, String shape) {
    	JSONObject jo = (JSONObject) ob;
        String id;
        long time;
        try {
            id = jo.optString("id");
            //安全区域后台保存的唯一id
            String tm = jo.optString("lut");
            time = Long.parseLong(tm);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The points are serialised with ToJson.toDataGoogleString before the database write.
        String dataStr = ToJson.toDataGoogleString(latLng);
        updataDb(id, dataStr, name, latLng, shape, time);
    }

    /**
     * Writes the area under the child's user and imei. A successful change triggers initValue;
     * errors are ignored.
     */
    private void updataDb(final String id, final String dataStr, final String name, final List<LatLng> points, final String shape,
    		final long time) {
    	LoveAroundDataBase.getInstance(this).updataDataInsertArea(child.getUser(), 
    			child.getImei(), id, name, dataStr, shape, time, new LoveAroundDataBase.InotifyDBhasChange() {

				@Override
				public void onChange(Object... obj) {
					initValue();
				}

				@Override
				public void err(int... code) {
					
				}
			});
    }

}
