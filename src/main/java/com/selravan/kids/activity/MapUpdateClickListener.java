/*
 * Applies an available update to a downloaded city map when its icon is clicked. It turns logging
 * on, then removes and restarts the city in the offline map, and redraws the local list.
 */
package com.selravan.kids.activity;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.selravan.kids.extra.Logger;
import com.selravan.kids.util.MapRefreshUtil;

final class MapUpdateClickListener
  implements View.OnClickListener
{
  final MKOLUpdateElement element;
  final LocalMapAdapter adapter;

  MapUpdateClickListener(LocalMapAdapter adapter, MKOLUpdateElement mKOLUpdateElement)
  {
    this.adapter = adapter;
    this.element = mKOLUpdateElement;
  }

  public final void onClick(View view)
  {
    Logger.getInstance();
    Logger.enable();
    // Removing and then starting the same city ID downloads the map again. The element stays in
    // updateElements and is only redrawn.
    this.adapter.activity.offlineMap.remove(this.element.cityID);
    this.adapter.activity.offlineMap.start(this.element.cityID);
    this.adapter.notifyDataSetChanged();
    MapRefreshUtil.refresh(this.adapter.activity.localMapList);
  }
}
