/* Stand-in for the Baidu map SDK's GeoCodeResult: the result of geocoding an address (never asked for). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
