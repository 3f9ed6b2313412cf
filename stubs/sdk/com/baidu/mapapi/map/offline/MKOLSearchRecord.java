/* Stand-in for the Baidu map SDK's MKOLSearchRecord: a city of the offline map catalogue. */
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
	public int size;

	MKOLSearchRecord(int cityID, String cityName) {
		this.cityID = cityID;
		this.cityName = cityName;
	}
}
