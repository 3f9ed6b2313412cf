/*
 * Manages offline map downloads through the Baidu MKOfflineMap API. It lists the maps already
 * stored, resumes unfinished downloads, and offers hot cities and a city search for new ones.
 * onCreate initialises MKOfflineMap with this activity as listener, then fills the local and
 * hot-city lists. onGetOfflineMapState reloads updateElements and refreshes the local list as
 * downloads progress or new maps are installed. The hot-city list leaves out cities already in
 * updateElements, so updateElements must be loaded before refreshHotCityList runs.
 */
package com.selravan.kids.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.selravan.kids.R;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.util.MapRefreshUtil;

import java.util.ArrayList;

public class MapOfflineActivity extends BaseActivity implements View.OnClickListener,
		MKOfflineMapListener {
	EditText cityEdit;
	ImageView searchButton;
	ListView localMapList;
	ListView hotCityList;
	/**
	 * Created and initialised in onCreate, where init registers this activity for the download
	 * callbacks.
	 */
	MKOfflineMap offlineMap = null;
	/**
	 * Offline maps known to the SDK, with their download progress; a null result in onCreate is
	 * replaced by an empty list.
	 */
	ArrayList<MKOLUpdateElement> updateElements;
	LocalMapAdapter localMapAdapter;
	OfflineCityAdapter hotCityAdapter;
	OfflineSearchDialog citySearchDialog;

	Handler handler = new MapOfflineHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.searchCityImg:
			String cityName = cityEdit.getText().toString().trim();
			// Empty input shows a hint toast instead of searching; otherwise the dialog is built
			// from searchCity's result for the trimmed name.
			if (!"".equals(cityName)) {
				citySearchDialog = new OfflineSearchDialog(this, this, offlineMap
						.searchCity(cityName));
				if (!citySearchDialog.isShowing()) {
					citySearchDialog.show();
				}
			} else {
				ToastUtil.showShort(getApplicationContext(), "请输入您要下载的城市");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_mapoffline);
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);

		((TextView) findViewById(R.id.title_bar_title_tv)).setText("离线地图");

		offlineMap = new MKOfflineMap();
		offlineMap.init(this);

		cityEdit = (EditText) findViewById(R.id.searchCityEdit);
		cityEdit.requestFocus();
		searchButton = (ImageView) findViewById(R.id.searchCityImg);
		searchButton.setOnClickListener(this);

		localMapList = (ListView) findViewById(R.id.localMapList);
		updateElements = offlineMap.getAllUpdateInfo();
		if (updateElements == null) {
			updateElements = new ArrayList<MKOLUpdateElement>();
		}

		localMapAdapter = new LocalMapAdapter(this);
		localMapList.setAdapter(localMapAdapter);

		for (MKOLUpdateElement temp : updateElements) {
			// Any map whose ratio is not 100 is restarted, so unfinished downloads resume when the
			// screen opens.
			if (temp.ratio != 100) {
				offlineMap.start(temp.cityID);
			}
		}

		hotCityList = (ListView) findViewById(R.id.hotCityList);
		hotCityAdapter = new OfflineCityAdapter(this);
		hotCityList.setAdapter(hotCityAdapter);
		// Runs after updateElements is loaded, so cities already downloaded are filtered out of
		// the hot list.
		refreshHotCityList();

		MapRefreshUtil.refresh(localMapList);
		MapRefreshUtil.refresh(hotCityList);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:
			updateElements = offlineMap.getAllUpdateInfo();
			localMapAdapter.notifyDataSetChanged();
			MapRefreshUtil.refresh(localMapList);
			break;
		case MKOfflineMap.TYPE_NEW_OFFLINE: {
			// 有新离线地图安装
			if (state > 0) {
				updateElements = offlineMap.getAllUpdateInfo();
				localMapAdapter.notifyDataSetChanged();
				MapRefreshUtil.refresh(localMapList);
			}
			Log.d("OfflineMap", String.format("add offlinemap num:%d", state));
			break;
		}
		default:
			break;
		}
	}

	public void refreshHotCityList() {
		ArrayList<MKOLSearchRecord> records1 = offlineMap.getHotCityList();
		// Loops over a copy while removing from records1, which avoids a
		// ConcurrentModificationException from changing the list being iterated. Example: hot
		// cities A, B and C with B already downloaded leaves A and C.
		ArrayList<MKOLSearchRecord> records2 = new ArrayList<MKOLSearchRecord>();
		records2.addAll(records1);
		for (MKOLUpdateElement updateElement : updateElements) {
			for (MKOLSearchRecord mkolSearchRecord : records2) {
				if (mkolSearchRecord.cityID == updateElement.cityID) {
					records1.remove(mkolSearchRecord);
				}
			}
		}
		hotCityAdapter.setCities(records1);
		MapRefreshUtil.refresh(hotCityList);
	}

}
