/*
 * Shows a tracker's location history on a Baidu map, one page of records at a time. getValue opens
 * a progress dialog and asks ShakeAndVibrate for a page by IMEI, page number and page size. The
 * reply comes back as a JSON string to rspHandler. parseQueryLocationJson turns it into three
 * parallel lists of markers, times and points, and setJsonStrValue then draws them, centers the
 * map, sets the arrow buttons and closes the dialog. The time arrows move a selected index through
 * those lists and fetch the neighbouring page when they run past either end, while the date arrows
 * move whole pages. The address for the selected point comes from a preference cache or from an
 * asynchronous reverse geocode.
 */
package com.teldalia.kt;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.teldalia.kt.app.LoadApplition;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.longsocket.ShakeAndVibrate;
import com.teldalia.kt.ui.ConfirmDialog;
import com.teldalia.kt.ui.CustomProgressDialog;
import com.teldalia.kt.ui.MarkIcon;
import com.teldalia.kt.utils.AdressSharePreferences;
import com.teldalia.kt.utils.ConstansHandler;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.ToJson;
import com.teldalia.kt.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHistoryLocationBaidu<E> extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ActivityHistoryLocationBaidu";
    private MapView mMapView;
    BaiduMap mBaiduMap;
    BitmapDescriptor markSmall, mark;
    private TextView tvTime, tvDate;
    TextView tvClearAll;
    ImageView tvDateLeft, tvDateRight, ivTimeLeft, ivTimeRight;
    LinearLayout lineTimeLeft, lineTimeRight, lineDateLeft, lineDateRight, lineAddrBG;
    private Child child;
    /**
     * Pages are counted from 1; on page 1 setJsonStrValue disables the previous-page arrow.
     */
    private int page = 1;
    private int pageSize = 10;
    Handler handler = new Handler();
    /**
     * The three lists are parallel, so index i in each describes the same record. Being static,
     * they are shared by every instance of the activity, and parseQueryLocationJson clears all
     * three before refilling them.
     */
    private static final List<LatLng> listPoint = new ArrayList<LatLng>();
    private static final List<MarkerOptions> list = new ArrayList<MarkerOptions>();
    private static final List<String> listTime = new ArrayList<String>();
    /**
     * Number of entries in the last reply's list, entries with zero coordinates included; with
     * pageSize it feeds Utils.getMaxCount to give the page total shown in tvDate.
     */
    private int historyCount;

    private LoadApplition app;
    /**
     * Set to the selected index whenever a point is selected, both after parsing and in
     * updataUiByTime.
     */
    private int lastIndex;

    LatLng currentLocation;
    private TextView tvAdress;
    GeoCoder mSearch;
    CustomProgressDialog dialog;

    /**
     * Time the current request was sent; setJsonStrValue compares it with the reply time to decide
     * when to close the progress dialog.
     */
    long dismissTime;
    private int width;
    private int height;
    /**
     * Overwritten from ToJson after each parse; updataUiByTime targets centerGeoPoint before
     * moving to the selected point.
     */
    LatLng centerGeoPoint = new LatLng(0, 0);
    LatLng ptLBGeoPoint = new LatLng(0, 0);
    LatLng ptRTGeoPoint = new LatLng(0, 0);
    ImageButton ibFangDa, ibSuoXiao;
    String lastTime;
    /**
     * Copied from getValue's argument, so the later asynchronous reply knows whether to select the
     * page's last valid point (true) or its first (false).
     */
    private boolean queryLast;
    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs on the
     * UI thread and may touch views. It is registered with ShakeAndVibrate in onCreate and removed
     * in onDestroy.
     */
    Handler rspHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ConstansHandler.HANDLER_Query_Location:
                    String jsonStr = (String) msg.obj;
                    Log.i(TAG, "位置信息>>" + jsonStr);
                    parseQueryLocationJson(jsonStr, queryLast, dismissTime);
                    break;
                case ConstansHandler.HANDLER_CODE_SERVICE_ERROR:
                    String err = (String) msg.obj;
                    Toast.makeText(ActivityHistoryLocationBaidu.this, "" + err, Toast.LENGTH_LONG).show();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                // The clear-all confirmation sends a delete request, and this reply closes the
                // screen.
                case ConstansHandler.HANDLER_Delete_Tracker_Location_ok:
                    finish();
                    break;

                default:
                    break;
            }
        };
    };
    /**
     * Index of the selected record in the parallel lists, or -1 when the page has no valid point.
     * The time arrows may push it one past either end, which onClick turns into a page change.
     */
    private int curentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initWebit sends the first page request, so that request's reply has a
        // receiver.
        ShakeAndVibrate.addResponHandler(rspHandler);
        setContentView(R.layout.baidu_history_location);
        initWebit();
        // A locale code of 2 gets a smaller title size.
        if (Utils.getLanguageLocale(ActivityHistoryLocationBaidu.this) == 2) {
            ((TextView) findViewById(R.id.bd_title)).setTextSize(17);
        }
        findViewById(R.id.history_line_location).setOnClickListener(ActivityHistoryLocationBaidu.this);
        lineAddrBG = (LinearLayout) findViewById(R.id.bhl_line_address);
    }

    @Override
    protected void onResume() {
        // The MapView is resumed, paused and destroyed together with the activity.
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
        // Removes the handler added in onCreate, so replies stop reaching this activity once it is
        // gone.
        ShakeAndVibrate.removeResponHandler(rspHandler);
        Log.e("tag", "map onDestroy");
        mMapView.onDestroy();
        super.onDestroy();
    }

    private void initWebit() {
        mMapView = (MapView) findViewById(R.id.bhl_bmapsView);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
        tvTime = (TextView) findViewById(R.id.bhl_time);
        tvTime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAdress = (TextView) findViewById(R.id.bhl_address);
        ivTimeLeft = (ImageView) findViewById(R.id.bhl_time_left);
        lineTimeLeft = (LinearLayout) findViewById(R.id.line_bhl_time_left);
        ivTimeRight = (ImageView) findViewById(R.id.bhl_time_right);
        lineTimeRight = (LinearLayout) findViewById(R.id.line_bhl_time_right);
        tvDateLeft = (ImageView) findViewById(R.id.bhl_data_left);
        lineDateLeft = (LinearLayout) findViewById(R.id.line_bhl_data_left);
        tvDateRight = (ImageView) findViewById(R.id.bhl_data_right);
        lineDateRight = (LinearLayout) findViewById(R.id.line_bhl_data_right);
        tvDate = (TextView) findViewById(R.id.bhl_data);
        /* 删除轨迹 */
        tvClearAll = (TextView) findViewById(R.id.tv_clear_all);
        tvClearAll.setVisibility(View.GONE);
        tvClearAll.setOnClickListener(ActivityHistoryLocationBaidu.this);

        lineTimeLeft.setOnClickListener(this);
        lineTimeRight.setOnClickListener(this);
        lineDateLeft.setOnClickListener(this);
        lineDateRight.setOnClickListener(this);
        // The child record, looked up from the stored IMEI and user, supplies the IMEI for every
        // request and the index of its small marker icon. It must be loaded before getValue runs.
        String imei = Utils.getStringSharedPreferences(ActivityHistoryLocationBaidu.this, "current_imei");
        String user = Utils.getStringSharedPreferences(ActivityHistoryLocationBaidu.this, "key_user");
        child = LoveAroundDataBase.getInstance(ActivityHistoryLocationBaidu.this).queryChild(user, imei);

        // One GeoCoder serves both setAdressString and updataUiByTime; its results arrive in
        // onGetGeoCoderResultListener.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
        mark = BitmapDescriptorFactory.fromResource(R.drawable.style1_012);
        // mark is the large icon for the selected point; markSmall is the child's own icon, taken
        // from MarkIcon.iconArraySmall by its mark index.
        markSmall = BitmapDescriptorFactory.fromResource(MarkIcon.iconArraySmall[child.getMarkPickID()]);

        Display display = getWindowManager().getDefaultDisplay();
        width = (int) (display.getWidth() * 0.9);
        height = (int) (display.getHeight() * 0.6);
        ibFangDa = (ImageButton) findViewById(R.id.ib_map_fangda_history);
        ibSuoXiao = (ImageButton) findViewById(R.id.ib_map_suoxiao_history);
        ibFangDa.setOnClickListener(mapViewClickListener);
        ibSuoXiao.setOnClickListener(mapViewClickListener);
        // Requests page 1; its first valid point is selected when the reply arrives.
        getValue(false);
    }

    View.OnClickListener mapViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The limits are checked against the zoom before this click's step is applied, so a
            // button disables one click late. onMapStatusChangeFinish sets the state again from
            // the zoom after the change. Example: at zoom 4, pressing zoom-out leaves it enabled
            // here; the finish callback then sees 3 and disables it.
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            // zoom is truncated, so 3.7 counts as 3 and zoom-out is treated as being at its limit.
            int zoomLevel = (int) mapStatus.zoom;
            if (zoomLevel == 3.0) {
                ibSuoXiao.setEnabled(false);
                ibSuoXiao.setBackgroundResource(R.drawable.map_zoon_suoxiao_enable);
            } else if (zoomLevel == 19.0) {
                ibFangDa.setEnabled(false);
                ibFangDa.setBackgroundResource(R.drawable.map_zoon_fangda_enable);
            } else {
                ibSuoXiao.setEnabled(true);
                ibFangDa.setEnabled(true);
                ibSuoXiao.setBackgroundResource(R.drawable.map_zoon_suoxiao_selector);
                ibFangDa.setBackgroundResource(R.drawable.map_zoon_fangda_selector);
            }
            if (v.getId() == R.id.ib_map_fangda_history) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
            }
            if (v.getId() == R.id.ib_map_suoxiao_history) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
            }
        }
    };

    BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChangeStart(MapStatus arg0) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus arg0) {
            // Runs after each finished map movement, whatever caused it, so button states follow
            // the final zoom. The same truncation applies: 18.5 counts as 18.
            int zoomLevel = (int) arg0.zoom;
            if (zoomLevel == 3) {
                // 最小值
                if (ibSuoXiao.isEnabled()) {
                    ibSuoXiao.setEnabled(false);
                    ibSuoXiao.setBackgroundResource(R.drawable.map_zoon_suoxiao_enable);
                }
            } else if (zoomLevel == 19) {
                // 最大值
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
        public void onMapStatusChange(MapStatus arg0) {
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.line_bhl_time_left) {
            // Stepping back past the first record fetches the previous page with queryLast true,
            // so the reply selects that page's last valid point and the walk continues backwards.
            // Example: at index 0 of page 3, the next press loads page 2 and selects its last
            // point.
            curentIndex--;
            if (curentIndex < 0) {
                page--;
                getValue(true);
            } else {
                updataUiByTime();
            }
        } else if (id == R.id.line_bhl_time_right) {
            // Stepping past the last record fetches the next page, where the first valid point is
            // selected.
            curentIndex++;
            if (curentIndex >= listPoint.size()) {
                page++;
                getValue(false);
            } else {
                updataUiByTime();
            }
        } else if (id == R.id.history_line_location) {
            finish();
        } else if (id == R.id.line_bhl_data_left) {
            // The date arrows move a whole page and always select the first valid point.
            page--;
            getValue(false);
        } else if (id == R.id.line_bhl_data_right) {
            page++;
            getValue(false);
        } else if (id == R.id.tv_clear_all) {
            Log.i(TAG, "id== R.id.tv_clear_all");
            // On confirmation a delete request for the child's IMEI is sent; the
            // HANDLER_Delete_Tracker_Location_ok reply then finishes the activity.
            new ConfirmDialog(ActivityHistoryLocationBaidu.this).createDialog(new ConfirmDialog.OnBttonClick() {

                /** 点击确定 */
                @Override
                public void clickOK() {
                    ShakeAndVibrate.addDelTraLocPackge(child.getImei());
                }

                @Override
                public void clickcan() {
                }
            }).show();
        }
    }

    /**
     * Rebuilds the parallel lists from a reply holding a "list" array of objects with lat, lon and
     * time. When falg is true it selects the last valid entry, otherwise the first. Entries with a
     * zero latitude or longitude are dropped, so list indices can be smaller than array indices.
     * setJsonStrValue runs even after a JSONException and draws whatever the lists hold at that
     * point.
     */
    void parseQueryLocationJson(String jsonStr, boolean falg, long dismissTime) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            JSONArray arr = obj.getJSONArray("list");
            historyCount = arr.length();
            Log.i(TAG, "历史数据 count == " + historyCount);
            JSONArray listJs = arr;
            list.clear();
            listTime.clear();
            listPoint.clear();
            // -1 means nothing is selected yet; it stays -1 if no entry has both coordinates
            // non-zero.
            curentIndex = -1;
            int lastPoint = arr.length() - 1;
            while (lastPoint >= 0 && (arr.getJSONObject(lastPoint).getDouble("lat") == 0 || arr.getJSONObject(lastPoint).getDouble("lon") == 0)) lastPoint--;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jj = arr.getJSONObject(i);
                double lat = jj.getDouble("lat");
                double lon = jj.getDouble("lon");
                if (lat != 0 && lon != 0) {
                    LatLng point = new LatLng(lat, lon);
                    String time = jj.getString("time");
                    MarkerOptions item = new MarkerOptions().position(point);
                    if (falg) {
                        if (i == lastPoint) {
                            item.icon(mark);
                            // listPoint.size() before the add is the index this entry gets in the
                            // filtered lists. Example: for entries valid, zero, valid with falg
                            // true, lastPoint is 2; at i 2 one point is already stored, so
                            // curentIndex becomes 1.
                            lastIndex = listPoint.size();
                            curentIndex = listPoint.size();// 最近一次更新的索引
                            currentLocation = point;
                            lastTime = Utils.getSendTime(time);
                        }
                    } else {
                        // Only the first valid entry passes this check, because curentIndex is set
                        // here.
                        if (curentIndex == -1) {
                            item.icon(mark);
                            lastIndex = listPoint.size();
                            curentIndex = listPoint.size();// 最近一次更新的索引
                            currentLocation = point;
                            lastTime = Utils.getSendTime(time);
                        }
                    }
                    list.add(item);
                    listTime.add(time);
                    listPoint.add(point);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setJsonStrValue(dismissTime);
    }

    private void setJsonStrValue(long dismissTime) {
        // With no selected point, the map falls back to a fixed default coordinate and the
        // no-history message, and the address is cleared.
        if (currentLocation == null || curentIndex == -1) {
            currentLocation = new LatLng(22.541032791137695, 114.03482818603516);
            lastTime = getString(R.string.message_no_history);
            tvAdress.setText("");
        }
        tvTime.setText(lastTime);
        // Removes the previous page's overlays before drawing.
        mBaiduMap.clear();
        if (curentIndex == 0) {
            try {
                list.get(curentIndex).icon(mark);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The selected record gets the large icon and the others the child's small icon.
        for (int i = 0; i < list.size(); i++) {
            if (i == curentIndex) {
                addMarker(list.get(curentIndex).getPosition(), true);
            } else {
                addMarker(list.get(i).getPosition(), false);
            }
        }

        // ToJson computes the center and corner points of listPoint; the results are read back
        // from its static fields.
        ToJson.toGeoPointList(listPoint, centerGeoPoint, ptLBGeoPoint, ptRTGeoPoint);
        centerGeoPoint = ToJson.cLatlng;
        ptLBGeoPoint = ToJson.lbLatLng;
        ptRTGeoPoint = ToJson.rtLatlng;
        // Without history there is no marker, so center on the default location
        LatLng target = curentIndex == -1 ? currentLocation : list.get(curentIndex).getPosition();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(target));
        // Every page load resets the zoom to 15 after centering.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));

        // On page 1 the previous-page arrow is disabled, and previous-point is disabled when the
        // first record or nothing is selected. With nothing selected, both forward arrows are
        // disabled too. On later pages both backward arrows are enabled.
        if (page == 1) {
            if (curentIndex <= 0) {
                setViewEnable(ivTimeLeft, false);
                ivTimeLeft.setEnabled(false);
                if (curentIndex == -1) {
                    setViewEnable(ivTimeRight, false);
                    setViewEnable(tvDateRight, false);
                    ivTimeRight.setEnabled(false);
                    tvDateRight.setEnabled(false);
                }
            }
            setViewEnable(tvDateLeft, false);
            tvDateLeft.setEnabled(false);
        } else {
            setViewEnable(ivTimeLeft, true);
            setViewEnable(tvDateLeft, true);
            ivTimeLeft.setEnabled(true);
            tvDateLeft.setEnabled(true);
        }
        // On the last page the next-page arrow is disabled, and next-point is also disabled when
        // at most one point was loaded. Example: page 2 of 5 shows "2/5" and leaves next-page
        // enabled.
        int maxPage = Utils.getMaxCount(historyCount, pageSize);
        if (page >= maxPage) {
            setViewEnable(tvDateRight, false);
            tvDateRight.setEnabled(false);
            if (listPoint.size() <= 1 || curentIndex >= listPoint.size()) {
                setViewEnable(ivTimeRight, false);
                ivTimeRight.setEnabled(false);
            }
        } else {
            setViewEnable(tvDateRight, true);
            tvDateRight.setEnabled(true);
        }
        tvDate.setText(page + "/" + maxPage);
        // The address lookup runs only when a record is selected, since otherwise currentLocation
        // holds the default coordinate.
        if (curentIndex != -1) {
            setAdressString();
        }

        // Keeps the dialog up after a fast reply. Example: a reply 300 ms after the request closes
        // it 1.5 s later, about 1.8 s in all; a reply after 2 s or more closes it at once.
        if (System.currentTimeMillis() - dismissTime < 2 * 1000) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 1500);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Each call creates and shows a new progress dialog, stamps dismissTime and stores falg in
     * queryLast before sending the request for the current page. These values are not passed along
     * with the request, so rspHandler reads them later.
     */
    private void getValue(boolean falg) {
        dialog = new CustomProgressDialog(ActivityHistoryLocationBaidu.this).createDialog(R.drawable.refresh_normal);
        dialog.setMessage(getString(R.string.dialog_message_history_location));
        dialog.show();
        dismissTime = System.currentTimeMillis();
        queryLast = falg;
        Log.i(TAG, "page>>" + page + ",pageSize>>" + pageSize);
        ShakeAndVibrate.addQueryLocationRsp(child.getImei(), page, pageSize);
    }

    /**
     * The cache key is latitude and longitude concatenated with nothing between them; for example
     * 22.5 and 114.0 give "22.5114.0". When no address is cached, a reverse geocode starts, and
     * its listener fills tvAdress and the cache.
     */
    private void setAdressString() {
        String address = AdressSharePreferences.getValue(this, currentLocation.latitude + "" + currentLocation.longitude, "");
        if ("".equals(address)) {
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(currentLocation);
            mSearch.reverseGeoCode(reverseGeoCodeOption);
        } else {
            tvAdress.setText(address);
        }
    }

    /**
     * Draws one overlay: the large mark for the selected point, otherwise the child's small icon.
     */
    private void addMarker(LatLng position, boolean currentIndex) {
        if (currentIndex) {
            mBaiduMap.addOverlay(new MarkerOptions().position(position).icon(mark));
        } else {
            mBaiduMap.addOverlay(new MarkerOptions().position(position).icon(markSmall));
        }
    }

    /**
     * Moves the selection within the current page without sending a request. It sets the arrows,
     * redraws the markers, shows the record's time and recenters the map. It then reverse-geocodes
     * the point directly, without checking the address cache. Previous-point is disabled only on
     * page 1 at index 0, and next-point only on the last page at the last index.
     */
    private void updataUiByTime() {
        if (page == 1 && curentIndex == 0) {
            setViewEnable(ivTimeLeft, false);
            ivTimeLeft.setEnabled(false);
        } else {
            ivTimeLeft.setEnabled(true);
            setViewEnable(ivTimeLeft, true);
        }
        if (page == Utils.getMaxCount(historyCount, pageSize) && curentIndex == listPoint.size() - 1) {
            setViewEnable(ivTimeRight, false);
            ivTimeRight.setEnabled(false);
        } else {
            ivTimeRight.setEnabled(true);
            setViewEnable(ivTimeRight, true);
        }
        mBaiduMap.clear();
        for (int i = 0; i < list.size(); i++) {
            if (i == curentIndex) {
                addMarker(list.get(curentIndex).getPosition(), true);
            } else {
                addMarker(list.get(i).getPosition(), false);
            }
        }
        lastTime = Utils.getSendTime(listTime.get(curentIndex));
        tvTime.setText(lastTime);
        // The map first targets the page center from ToJson and then the selected point; the
        // second update sets the final position.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(centerGeoPoint).build()));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(list.get(curentIndex).getPosition()));
        lastIndex = curentIndex;
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(listPoint.get(curentIndex));
        mSearch.reverseGeoCode(reverseGeoCodeOption);
    }

    /* 按钮选中 */
    private void setViewEnable(View v, boolean enable) {
        // Each arrow image, matched by id, gets an enabled or pressed-look background. The
        // LinearLayout around it, which holds the click listener, is enabled or disabled with it,
        // so a disabled arrow also stops taking clicks. Other views only have their enabled flag
        // set.
        v.setEnabled(enable);
        int id = v.getId();
        if (id == R.id.bhl_data_left) {
            if (enable) {
                v.setBackgroundResource(R.drawable.history_data_before_selector_ten);
            } else {
                v.setBackgroundResource(R.drawable.history_data_before_ten_press);
            }
            lineDateLeft.setEnabled(enable);
        } else if (id == R.id.bhl_time_left) {
            if (enable) {
                v.setBackgroundResource(R.drawable.history_data_before_selector);
            } else {
                v.setBackgroundResource(R.drawable.history_data_before_press);
            }
            lineTimeLeft.setEnabled(enable);
        } else if (id == R.id.bhl_time_right) {
            if (enable) {
                v.setBackgroundResource(R.drawable.history_data_after_selector);
            } else {
                v.setBackgroundResource(R.drawable.history_data_after_press);
            }
            lineTimeRight.setEnabled(enable);
        } else if (id == R.id.bhl_data_right) {
            if (enable) {
                v.setBackgroundResource(R.drawable.history_data_after_selector_ten);
            } else {
                v.setBackgroundResource(R.drawable.history_data_after_ten_press);
            }
            lineDateRight.setEnabled(enable);
        }
    }

    OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // On success the address is cached under the coordinates reported in the result, using
            // the same key form that setAdressString reads, and it is shown. On any error the
            // label is cleared.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                String strInfo = (String) result.getAddress();
                AdressSharePreferences.putValue(ActivityHistoryLocationBaidu.this, result.getLocation().latitude + "" + result.getLocation().longitude, strInfo);
                tvAdress.setText(strInfo);
                Log.e("tag", "解析地址：" + strInfo);
            } else {
                tvAdress.setText("");
            }
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult arg0) {
        }
    };
}
