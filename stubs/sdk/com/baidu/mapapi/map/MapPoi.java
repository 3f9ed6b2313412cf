/* Stand-in for the Baidu map SDK's MapPoi: a named place of the base map, handed to onMapPoiClick. */
package com.baidu.mapapi.map;

public final class MapPoi {
}
