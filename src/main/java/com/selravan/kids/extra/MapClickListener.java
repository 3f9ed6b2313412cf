/*
 * Hides the player's info window when the map itself is tapped; taps on a point of interest are
 * not handled and return false.
 */
package com.selravan.kids.extra;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

final class MapClickListener implements BaiduMap.OnMapClickListener {
   final LocusPlayer player;

   MapClickListener(LocusPlayer player) {
      this.player = player;
   }

   @Override
   public final void onMapClick(LatLng latLng) {
      this.player.hideInfoWindow();
   }

   @Override
   public final boolean onMapPoiClick(MapPoi poi) {
      return false;
   }
}
