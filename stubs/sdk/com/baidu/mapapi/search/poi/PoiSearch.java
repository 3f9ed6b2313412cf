/*
 * Stand-in for the Baidu map SDK's PoiSearch. There is no place search service here, so each
 * search is answered, on the main thread as the SDK does, with "no result"
 * (SearchResult.ERRORNO.RESULT_NOT_FOUND, no places), never with a made-up place.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(new PoiResult());
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
