/* Stand-in for the Baidu location SDK's LocationClientOption: how a LocationClient locates. */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Without an address service here, no address comes with a fix whatever is asked. */
	public void setAddrType(String addrType) {
	}
}
