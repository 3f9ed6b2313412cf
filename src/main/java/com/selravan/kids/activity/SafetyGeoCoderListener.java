/*
 * A geocoder callback bound to one Fencing. A successful reverse lookup stores the address on that
 * fence and refreshes SafetyActivity's list adapter so its row shows the address.
 */
package com.selravan.kids.activity;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravan.kids.model2.Fencing;

final class SafetyGeoCoderListener implements
		OnGetGeoCoderResultListener {
	final SafetyActivity activity;
	final Fencing terminalInfo;
	
	SafetyGeoCoderListener(SafetyActivity activity, Fencing terminalInfo) {
		this.activity = activity;
		this.terminalInfo = terminalInfo;
	}

	/**
	 * Forward geocoding results are ignored; only reverse lookups matter here.
	 */
	@Override
	public final void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public final void onGetReverseGeoCodeResult(
			ReverseGeoCodeResult result) {
		if (result != null) {
			// A null or failed result leaves the fence's address as it was.
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				terminalInfo.address = result.getAddress();
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
