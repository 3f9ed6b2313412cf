/*
 * Shows the last known position of every tracked device on a Baidu map and the time and street
 * address of one selected device. Rows are read from the database into the static lists, and
 * initValue redraws the map from them, with a large icon for the selected device and small icons
 * for the others. The refresh button sends one query per IMEI through ShakeAndVibrate. When the
 * database has been updated, either the response handler or the location broadcast reloads the
 * rows and calls initValue again. Addresses come from a preference cache, or else from a GeoCoder
 * request whose result is written back into that cache.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.teldalia.kt.app.LoadApplition;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.beens.LastLocation;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.ui.CustomProgressDialog;
import com.teldalia.kt.ui.MarkIcon;
import com.teldalia.kt.utils.AdressSharePreferences;
import com.teldalia.kt.utils.ConstansHandler;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.ToJson;
import com.teldalia.kt.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActivityAllTrackerLocationBaidu extends BaseActivity implements View.OnClickListener
{
	private static String TAG = ActivityAllTrackerLocationBaidu.class.getSimpleName();
	
	private MapView mMapView;

	LinearLayout lineBack;
	
	private LoadApplition app;
	
	BaiduMap mBaiduMap;
	/**
	 * The lists are static and shared by every instance. listPoints is rebuilt in the same order
	 * as listLocations, so currentindex addresses the same device in both.
	 */
	private final static List<LastLocation> listLocations = new ArrayList<LastLocation>();
	private final static List<LatLng> listPoints = new ArrayList<LatLng>();
	
	/**
	 * Cleared together with the map each time initValue redraws.
	 */
	private final static List<Marker> list = new ArrayList<Marker>();
	LatLng centerGeoPoint = new LatLng(0.0,0.0);
	LatLng ptLBGeoPoint = new LatLng(0.0, 0.0);
	LatLng ptRTGeoPoint = new LatLng(0.0, 0.0);
	
	/**
	 * Registered with ShakeAndVibrate in onCreate and removed in onDestroy. A last-location reply
	 * reloads the rows, redraws, and closes the progress dialog opened by updateAllDate. The null
	 * check covers replies that arrive when no refresh was clicked.
	 */
	Handler rspHandler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
		    case ConstansHandler.HANDLER_Query_Last_Location:
		    		Log.i(TAG, "界面收到数据库更新地址完毕的handler。。。更新界面");
		    		//更新位置数据
		    		LoveAroundDataBase.getInstance(ActivityAllTrackerLocationBaidu.this).queryAllLastLocationInfo(ActivityPager.listChild, listLocations);
		    		initValue();
		    		if(dialog != null && dialog.isShowing())
		    		dialog.dismiss();
		    		break;
			}
		}
	};
	
	/**
	 * Does the same reload as rspHandler on the location broadcast, but leaves any progress dialog
	 * alone.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent){
			Log.i(TAG, "界面收到数据库更新地址完毕的广播。。。更新界面");
			//更新位置数据
    		LoveAroundDataBase.getInstance(ActivityAllTrackerLocationBaidu.this).queryAllLastLocationInfo(ActivityPager.listChild, listLocations);
    		initValue();
		}
    };
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_all_tracker_location);
		// The handler is bound to the main looper, so its messages are processed only after
		// onCreate returns and the map has been set up in initWebit.
		ShakeAndVibrate.addResponHandler(rspHandler);
		
		lineBack=(LinearLayout)findViewById(R.id.all_loc_line_current);
		
		lineBack.setOnClickListener(this);
		
		// A language code of 2 gets a smaller title text size of 17.
		if(Utils.getLanguageLocale(ActivityAllTrackerLocationBaidu.this) == 2)
			((TextView)findViewById(R.id.bd_title)).setTextSize(17);
		
		//广播接收更新地址
		IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.utils.location");
		// This registration is paired with unregisterReceiver in onDestroy. Unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		registerReceiver(broadcastReceiver, filter);
		
		initWebit();
	}
	
	@Override
	protected void onResume(){
		// The MapView must receive the activity lifecycle calls so it can resume and release its
		// map rendering.
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	public void onPause(){
		Log.e("tag", "map onPause");
        mMapView.onPause();
        super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		unregisterReceiver(broadcastReceiver);
		ShakeAndVibrate.removeResponHandler(rspHandler);
		
		Log.e("tag", "map onDestroy");
		mMapView.onDestroy();
		super.onDestroy();
	}
	
	//地图显示的字
	TextView tvTime, tvAddress;
	//图标显示
	ImageView iv;
	//信息
	String lastTime;
	Child child, lastChild;
	//User
	String user;
	
	float zoom;
	
	/**
	 * The order matters here. The GeoCoder and its listener are created before initValue, because
	 * initValue ends in setAdressString, which may start a reverse geocode. user and currentindex
	 * must also be set first, because initValue passes them to queryChild and uses them to pick
	 * the selected row.
	 */
	private void initWebit()
	{
		mMapView = (MapView)findViewById(R.id.batl_bmapsView);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		tvTime = (TextView)findViewById(R.id.batl_time);
		tvAddress = (TextView)findViewById(R.id.batl_address);
		findViewById(R.id.batl_updata_all_tracker).setOnClickListener(this);
		iv = (ImageView)findViewById(R.id.iv_all_obj_photo);

		String imei = Utils.getStringSharedPreferences(this, "current_imei");
		user = Utils.getStringSharedPreferences(this, "key_user");
		
		//显示地址
				mSearch = GeoCoder.newInstance();
				mSearch.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
	
		LoveAroundDataBase.getInstance(this).queryAllLastLocationInfo(ActivityPager.listChild, listLocations);
		// If the stored IMEI is not among the rows, getIndex returns 0, so the first device
		// becomes the selected one.
		currentindex = getIndex(imei);
		
		initValue();
		
		ibFangDa = (ImageButton)findViewById(R.id.ib_map_fangda_all_obj_loc);
		ibSuoXiao = (ImageButton)findViewById(R.id.ib_map_suoxiao_all_obj_loc);
		
		ibFangDa.setOnClickListener(mapSetZoneClickListener);
		ibSuoXiao.setOnClickListener(mapSetZoneClickListener);
		
		mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch(id){
		case R.id.batl_updata_all_tracker:
			updateAllDate();
			break;
		case R.id.all_loc_line_current:
			finish();
			break;
		}
	}
	
	CustomProgressDialog dialog;
	/**
	 * Queues one last-position query per loaded IMEI. The replies arrive asynchronously, and
	 * rspHandler reloads the rows and dismisses the dialog created here.
	 */
	private void updateAllDate()
	{
		dialog = new CustomProgressDialog(ActivityAllTrackerLocationBaidu.this).createDialog(R.drawable.refresh_normal);
		dialog.setMessage(getString(R.string.dialog_message_all_location));
		dialog.show();
		
		for(int i=0; i<listLocations.size(); i++){
			Log.i(TAG, "点击刷新按钮，使用socket获取最后位置、、、、》》"+listLocations.get(i).getImei());
			ShakeAndVibrate.addTrackerQueryLastNewPotionByImeiPackage(listLocations.get(i).getImei());
		}
	}
	
	private int currentindex;
	private void initValue()
	{
		// With no rows, only a toast is shown and the map keeps whatever it already displays.
		if (listLocations.size() == 0)
		{
			Toast.makeText(ActivityAllTrackerLocationBaidu.this, R.string.no_location_his, Toast.LENGTH_SHORT).show();
		} else {
			// Looks up the selected device's record for this user. Its photo comes from the
			// IMEI-keyed bitmap map, with the default image when none is cached.
			child = LoveAroundDataBase.getInstance(ActivityAllTrackerLocationBaidu.this).queryChild(user, listLocations.get(currentindex).getImei());
			
			Bitmap bt = ActivityPager.bitmapsMap.get(child.getImei());
			if(bt != null)
				iv.setImageBitmap(bt);
			else
				iv.setImageResource(R.drawable.defualt_img);
			
			listPoints.clear();
			Child c;
			LastLocation last;
			LatLng point;
			list.clear();
			// Clearing the map first removes the markers and the ground overlay from the previous
			// draw, so repeated refreshes do not stack overlays.
			mBaiduMap.clear();
			for(int i=0; i<listLocations.size(); i++)
			{
				last = listLocations.get(i);
				point = new LatLng(last.getLat(), last.getLon());
				
				listPoints.add(point);
				
				c = ActivityPager.getChildByImei(last.getImei());
				int markPickID = c.getMarkPickID();
				// Both icon arrays are indexed by the device's markPickID. The selected row gets
				// the iconArray image and every other row gets the iconArraySmall image.
				if(i == currentindex)
				{
					getResources().getDrawable(MarkIcon.iconArray[markPickID]);
					addMarker(point, MarkIcon.iconArray[markPickID]);
				} else
				{
					getResources().getDrawable(MarkIcon.iconArraySmall[markPickID]);
					addMarker(point, MarkIcon.iconArraySmall[markPickID]);
				}
			}
			
			if(listPoints.size() == 0)
			{
				LatLng c0 = null;
				if("ktwangK".equals("Mongolia"))
				{
					c0 = new LatLng(47.91926956176758, 106.91895294189453);
					
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(c0));
				} else
				{
					c0 = new LatLng(22.541032791137695, 114.03482818603516);
					
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(c0));
				}
				
				zoom = 16;
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
				mMapView.invalidate();
				
				tvTime.setText(getString(R.string.default_address));
				
				return ;
			}
			lastTime = Utils.getSendTime(listLocations.get(currentindex).getTime());
		
			tvTime.setText(lastTime);
			
			// With several points, ToJson.toGeoPointList computes the enclosing corners. They are
			// read back from its static fields lbLatLng and rtLatlng. An image is stretched over
			// those bounds as a ground overlay and the map is centered on their midpoint. The zoom
			// level is left unchanged in this case, so the zoom field keeps its earlier value.
			if(listPoints.size() > 1)
			{
				LatLng center = new LatLng(0.0,0.0);
				LatLng leftBottom = new LatLng(0.0, 0.0);
				LatLng rightTop = new LatLng(0.0, 0.0);
				
				ToJson.toGeoPointList(listPoints, center, leftBottom, rightTop);
				
				leftBottom = ToJson.lbLatLng;
				rightTop = ToJson.rtLatlng;
				
				Log.i(TAG, "leftBottom>"+leftBottom.toString());
				Log.i(TAG, "rightTop>"+rightTop.toString());
				
				LatLngBounds bounds = new LatLngBounds.Builder().include(leftBottom).include(rightTop).build();

                BitmapDescriptor bimage = BitmapDescriptorFactory.fromResource(R.drawable.ic_bt_anim_frame3);
                OverlayOptions ooGround = new GroundOverlayOptions().positionFromBounds(bounds).image(bimage).transparency(0);
                mBaiduMap.addOverlay(ooGround);
		        
		        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
				mBaiduMap.setMapStatus(u);
				Log.i(TAG, "设置合适大小的地图");
			}
			else
			{
				// With a single point, the map centers on it at level 16.
				zoom = 16;
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(listPoints.get(0)));
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
			}
			
			Log.e("tag", "缩放的等级：" + zoom + ":listPoints.size()=" + listPoints.size());
			// Fetches the address of the selected device's point, from the cache or by reverse
			// geocoding.
			setAdressString(listPoints.get(currentindex));
		}
	}
	
	/**
	 * The cache key is the latitude and longitude joined with no separator. For example, 22.5 and
	 * 114.0 give "22.5114.0". An empty stored value counts as a miss and starts an asynchronous
	 * reverse geocode. The listener later caches its result under the point at currentindex, so
	 * the key matches p only while the selection has not changed.
	 */
	private void setAdressString(LatLng p)
	{
		//先从sharepreferences中获取
		String value = AdressSharePreferences.getValue(ActivityAllTrackerLocationBaidu.this, p.latitude+""+p.longitude, "");
		if("".equals(value))
		{
			//设置反地理位置编码
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(p));
		} else
		{
			tvAddress.setText(value);
		}
	}
	
	/**
	 * Uses the small icon chosen by the currently selected child's markPickID.
	 */
	private void addMarker(LatLng l)
	{
		mBaiduMap.addOverlay(new MarkerOptions().position(l).icon(BitmapDescriptorFactory.fromResource(MarkIcon.iconArraySmall[child.getMarkPickID()])));
	}
	
	private void addMarker(LatLng l, int resId)
	{
		mBaiduMap.addOverlay(new MarkerOptions().position(l).icon(BitmapDescriptorFactory.fromResource(resId)));
	}
	
	private int lastIndex;
	/**
	 * Does nothing when the index is already selected. Otherwise it moves the previous child into
	 * lastChild and shows the new device's time. It then recenters on centerGeoPoint at the stored
	 * zoom and always asks the GeoCoder for the address, without checking the preference cache
	 * first.
	 */
	private void updataUi(int index)
	{
		if(index == currentindex) return;

		currentindex = index;
		lastChild = child;
		child = LoveAroundDataBase.getInstance(this).queryChild(user, listLocations.get(index).getImei());
		
		getResources().getDrawable(MarkIcon.iconArray[child.getMarkPickID()]);
		
		getResources().getDrawable(MarkIcon.iconArraySmall[lastChild.getMarkPickID()]);

		lastTime = Utils.getSendTime(listLocations.get(index).getTime());
		
		tvTime.setText(lastTime);
		
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(centerGeoPoint).build()));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
		
		mMapView.invalidate();
		lastIndex = index;
		
		//显示地址
		mSearch.reverseGeoCode(new ReverseGeoCodeOption()
        .location(listPoints.get(index)));
	}
	
	/**
	 * A linear search by IMEI that returns the first match, or 0 when none matches.
	 */
	private int getIndex(String imei)
	{
		for(int i=0; i<listLocations.size(); i++){
			if(imei.equals(listLocations.get(i).getImei()))
				return i;
		}
		
		return 0;
	}
	
	/**
	 * 改变地图缩放等级
	 */
	ImageButton ibFangDa, ibSuoXiao;
	/**
	 * The zoom level is read and truncated to an int before the step is applied, so the button
	 * states reflect the level before this click. For example, at 18.7 the level is 18, both
	 * buttons are enabled, and then one zoom step is applied. onMapStatusChangeFinish corrects the
	 * states once the new level settles.
	 */
	View.OnClickListener mapSetZoneClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int index =(int) mBaiduMap.getMapStatus().zoom;
			if(index == 3)
			{
				ibSuoXiao.setEnabled(false);
				ibSuoXiao.setBackgroundResource(R.drawable.map_zoon_suoxiao_enable);
			} else if(index == 19)
			{
				ibFangDa.setEnabled(false);
				ibFangDa.setBackgroundResource(R.drawable.map_zoon_fangda_enable);
			} else{
				ibSuoXiao.setEnabled(true);
				ibFangDa.setEnabled(true);
				ibSuoXiao.setBackgroundResource(R.drawable.map_zoon_suoxiao_selector);
				ibFangDa.setBackgroundResource(R.drawable.map_zoon_fangda_selector);
			}
			//zoomIn  放大一级   zoomOut 缩小一级    
			if(v.getId() == R.id.ib_map_fangda_all_obj_loc)
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
			// The button with id ib_map_fangda_all_obj_loc zooms in one level and the one with
			// ib_map_suoxiao_all_obj_loc zooms out one level.
			if(v.getId() == R.id.ib_map_suoxiao_all_obj_loc)
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
		}
		
	};
	
	GeoCoder mSearch = null; 
    /**
     * Only reverse geocoding is handled here, and forward geocode results are ignored. A failed
     * lookup clears the address text instead of leaving a stale address on screen.
     */
    OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {  
        @Override  
        public void onGetGeoCodeResult(GeoCodeResult result) {  
        }  
          
        @Override  
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {  
//          获取反向地理编码结果  
        	if (result.error == SearchResult.ERRORNO.NO_ERROR) {
    			
    			String strInfo = result.getAddress();
    			
    			// The key is built the same way as in setAdressString, so later visits to this
    			// point read the address from the cache.
    			AdressSharePreferences.putValue(ActivityAllTrackerLocationBaidu.this, listPoints.get(currentindex).latitude+""+listPoints.get(currentindex).longitude, strInfo);
    			tvAddress.setText(strInfo);
    			
    			Log.e("tag", "解析地址：" + strInfo);
    		} else {
    			tvAddress.setText("");
    		}
        }
    };
		
	
	/**
	 * Wraps OverlayManager with a replaceable list of overlay options. setData swaps the list that
	 * getOverlayOptions returns. Marker clicks return false, so they are not consumed here.
	 */
	private class MyOverlayMgr extends OverlayManager
    {
        private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();
        public MyOverlayMgr(BaiduMap baiduMap)
        {
            super(baiduMap);
        }
        @Override
        public boolean onMarkerClick(Marker marker){
            return false;
        }
        /** 
         * 返回自定义标注对象
         */
        @Override
        public List<OverlayOptions> getOverlayOptions()
        {
            return optionsList;
        }
        /**
         * 设置自定义标注数据
         * @param overlayOptionlist
         */
        public void setData(List<OverlayOptions> overlayOptionlist)
        {
            this.optionsList = overlayOptionlist;
        }
    }
	
	BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener()
	{

		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus)
		{
			
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus arg0)
		{
			// Level 3 disables the ib_map_suoxiao button and level 19 disables the ib_map_fangda
			// button. The isEnabled checks skip resetting the background when the button is
			// already disabled. Any other level re-enables both buttons.
			int index =(int) arg0.zoom;
			if(index == 3)
			{
				if (ibSuoXiao.isEnabled()){
					ibSuoXiao.setEnabled(false);
					ibSuoXiao.setBackgroundResource(R.drawable.map_zoon_suoxiao_enable);
				}
			} else if(index == 19)
			{
				if (ibFangDa.isEnabled()){
					ibFangDa.setEnabled(false);
					ibFangDa.setBackgroundResource(R.drawable.map_zoon_fangda_enable);
				}
				
			} else{
				ibSuoXiao.setEnabled(true);
				ibFangDa.setEnabled(true);
				ibSuoXiao.setBackgroundResource(R.drawable.map_zoon_suoxiao_selector);
				ibFangDa.setBackgroundResource(R.drawable.map_zoon_fangda_selector);
			}
		}

		@Override
		public void onMapStatusChange(MapStatus arg0)
		{
			
		}
	};
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
		}
	};
}
