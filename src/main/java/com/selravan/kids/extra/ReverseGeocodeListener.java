/*
 * Receives the reverse geocode that showPointInfo starts for a track point without an address. On
 * success it stores the address in the point, so later displays of it skip the lookup, and
 * refreshes the window's address and time when no newer request has been made since.
 */
package com.selravan.kids.extra;

import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravan.kids.extra.net.LocusResult;

final class ReverseGeocodeListener implements OnGetGeoCoderResultListener {
   final LocusPlayer player;
   final LocusResult locus;
   /**
    * Value of the player's geocodeSequence when this request was made.
    */
   final int requestId;
   final TextView addressView;

   ReverseGeocodeListener(LocusPlayer player, LocusResult locus, int requestId, TextView addressView) {
      this.player = player;
      this.locus = locus;
      this.requestId = requestId;
      this.addressView = addressView;
   }

   @Override
   public final void onGetGeoCodeResult(GeoCodeResult res) {
	    if(res != null){
	    	SearchResult.ERRORNO result = res.error;
	    	SearchResult.ERRORNO noError = SearchResult.ERRORNO.NO_ERROR;
	    }
   }

   @Override
   public final void onGetReverseGeoCodeResult(ReverseGeoCodeResult res) {
	   if(res != null){
	    	SearchResult.ERRORNO result = res.error;
	    	if (result == SearchResult.ERRORNO.NO_ERROR) {
	    		// The address is kept even when the reply is stale, since it still belongs to this
	    		// point.
	    		locus.address = res.getAddress();
	    		// Only the latest request may update the info window.
	    		if(this.player.geocodeSequence == this.requestId && this.addressView != null) {
	    	         this.addressView.setText(this.locus.address);
	    	         // The time is formatted again because a long address switches it to the short
	    	         // form without the year.
	    	         LocusPlayer.showFormattedTime(this.player.infoWindow.time, this.locus.dateTime, this.locus.address);
	    	    }
	    		return;
	    	}
	    }

   }
}
