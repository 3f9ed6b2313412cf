/*
 * Receives Baidu geocoder callbacks for PushMsgDetailActivity and writes a successful
 * reverse-geocoded address into the activity's address view.
 */
package com.selravan.kids.activity;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

final class PushMsgGeoCoderListener implements OnGetGeoCoderResultListener {
	final PushMsgDetailActivity activity;
	
	PushMsgGeoCoderListener(PushMsgDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null)
			return;
		
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			
		}
	}

	@Override
	public final void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null) {
			// A failed lookup leaves the text unchanged.
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// The address view may not exist yet when the callback arrives, so it is
				// null-checked.
				if (activity.addressText != null) {
					activity.addressText.setText(result.getAddress());
				}
			}
		}
	}

}
