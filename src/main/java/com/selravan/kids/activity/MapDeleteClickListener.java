/*
 * Deletes a fully downloaded city map. It removes the city from the offline map by ID and drops
 * its element from the activity's shared update list. It then redraws the local list and refreshes
 * the hot-city list.
 */
package com.selravan.kids.activity;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.selravan.kids.util.MapRefreshUtil;

final class MapDeleteClickListener
  implements View.OnClickListener
{
  final MKOLUpdateElement element;
  final LocalMapAdapter adapter;

  MapDeleteClickListener(LocalMapAdapter adapter, MKOLUpdateElement mKOLUpdateElement)
  {
    this.adapter = adapter;
    this.element = mKOLUpdateElement;
  }

  public final void onClick(View view)
  {
    this.adapter.activity.offlineMap.remove(this.element.cityID);
    // Removing the element from the list itself keeps the adapter's count in step without
    // reloading from the offline map.
    this.adapter.activity.updateElements.remove(this.element);
    this.adapter.notifyDataSetChanged();
    MapRefreshUtil.refresh(this.adapter.activity.localMapList);
    this.adapter.activity.refreshHotCityList();
  }
}
