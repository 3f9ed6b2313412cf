package com.teldalia.kt.interfaces;

import com.teldalia.kt.beens.Areas;
import com.teldalia.kt.beens.Location;

import java.util.List;

/**
 * 地图页面的数据更新回调
 */
public interface IUpdateMap {

	public void sendSmsLocation();

	public void updateArea(List<Areas> listAllArea);

	public void updateErr(String msg);

	public void updateHistoryLocation();

	public void updateAllLocation();

	public void updateLocation(List<Location> listAllLocation, int thisTime);
}
