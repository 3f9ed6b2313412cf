/* Stand-in for the Baidu map SDK's MKOLUpdateElement: a city of the offline map download list. */
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
	public int cityID;
	public String cityName;
	public int ratio;
	public boolean update;

	MKOLUpdateElement(int cityID, String cityName) {
		this.cityID = cityID;
		this.cityName = cityName;
	}
}
