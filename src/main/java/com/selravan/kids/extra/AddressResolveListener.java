/*
 * Stores the address from a successful reverse geocode lookup on one location, then shows that
 * location's info if it belongs to the terminal in focus. The terminal in focus is the selected
 * terminal, or the first terminal in the list when none is selected. Forward geocode results are
 * checked but change nothing.
 */
package com.selravan.kids.extra;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravan.kids.extra.net.LocationResult;

final class AddressResolveListener implements OnGetGeoCoderResultListener {
	final LocusPlayer activity;
	final LocationResult location;

	AddressResolveListener(LocusPlayer player, LocationResult locationResult) {
		super();
		activity = player;
		location = locationResult;
	}

	@Override
	public final void onGetGeoCodeResult(GeoCodeResult paramGeoCodeResult) {
		if(paramGeoCodeResult!=null && paramGeoCodeResult.error==SearchResult.ERRORNO.NO_ERROR){

		}
	}

	@Override
	public final void onGetReverseGeoCodeResult(
			ReverseGeoCodeResult reversegeocoderesult) {
		// The lookup must succeed, at least one terminal must be known and the activity's info
		// window must exist, or nothing happens.
		if (reversegeocoderesult != null
				&& reversegeocoderesult.error == SearchResult.ERRORNO.NO_ERROR
				&& AppConfig.terminals != null && !AppConfig.terminals.isEmpty() && activity.infoWindow!=null) {
			// The address is written to the shared location object even when the info is not shown
			// afterwards.
			location.address = reversegeocoderesult.getAddress();
			if(AppConfig.selectedTerminal==null){
				String currentTerminalImei = AppConfig.terminals.get(0).terminalid;
				if(location.terminalid.equals(currentTerminalImei)){
					activity.showTerminalInfo(location);
				}
			}else{
				if(location.terminalid.equals(AppConfig.selectedTerminal.terminalid)){
					activity.showTerminalInfo(location);
				}
			}
		}
	}
}
