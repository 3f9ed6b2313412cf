/*
 * Starts an offline map download for one searched city when its download icon is clicked, but only
 * if a network is active. After starting, it reloads the activity's update list from the offline
 * map and redraws the local map list. It then refreshes the hot-city list and closes the search
 * dialog if one exists. Without a network it only shows a toast.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.util.MapRefreshUtil;

final class CityDownloadClickListener
  implements View.OnClickListener
{
  final MKOLSearchRecord record;
  final OfflineCityAdapter adapter;

  CityDownloadClickListener(OfflineCityAdapter adapter, MKOLSearchRecord record)
  {
    this.adapter = adapter;
    this.record = record;
  }

  public final void onClick(View view)
  {
    ConnectivityManager conMan = (ConnectivityManager)adapter.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = conMan.getActiveNetworkInfo();
    boolean result;
    // A network that is connected or still connecting counts as online; no active network counts
    // as offline.
    if ((netInfo != null) && (netInfo.isConnectedOrConnecting()))
      result = true;
    else {
      result = false;
    }
    if (result) {
      this.adapter.activity.offlineMap.start(this.record.cityID);
      ToastUtil.showShort(this.adapter.activity.getApplicationContext(), "开始下载离线地图");
      // The update list is reloaded after start, so the new city is in it before
      // notifyDataSetChanged redraws the local list.
      this.adapter.activity.updateElements = this.adapter.activity.offlineMap.getAllUpdateInfo();
      this.adapter.activity.localMapAdapter.notifyDataSetChanged();
      this.adapter.activity.refreshHotCityList();
      MapRefreshUtil.refresh(this.adapter.activity.localMapList);
      // citySearchDialog may be null, so it is dismissed only when present.
      if (this.adapter.activity.citySearchDialog != null)
        this.adapter.activity.citySearchDialog.dismissIfShowing();
    }
    else
    {
      ToastUtil.showShort(this.adapter.activity.getApplicationContext(), "请检查网络连接");
    }
  }
}
