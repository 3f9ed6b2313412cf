/*
 * Keeps the player's info window on its point while the map pans or zooms: each status change
 * re-runs showInfoWindow for the LatLng held in the panel's tag, without the pop-in animation.
 * Start and finish events are ignored.
 */
package com.selravan.kids.extra;

import android.view.View;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;

final class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
   final LocusPlayer player;

   MapStatusListener(LocusPlayer player) {
      this.player = player;
   }

   @Override
   public final void onMapStatusChange(MapStatus status) {
      if(this.player.infoWindow.panel.getVisibility() == View.VISIBLE) {
         LatLng ll = (LatLng)this.player.infoWindow.panel.getTag();
         // Passing animateMarker true keeps the lift already chosen; off-screen hiding and the 750
         // ms guard still apply.
         this.player.showInfoWindow(ll, false, true);
      }

   }

   @Override
   public final void onMapStatusChangeFinish(MapStatus status) {
   }

   @Override
   public final void onMapStatusChangeStart(MapStatus status) {
   }
}
