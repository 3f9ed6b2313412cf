/*
 * Stand-in for the Baidu map SDK's MKOfflineMap. It downloads nothing: its catalogue is a few
 * cities with ids of its own and no package size, and the download list is kept in memory for
 * the process. A started city joins the list at 0% and stays there; each start is reported to
 * the listener (TYPE_DOWNLOAD_UPDATE, the city id) on the main thread.
 */
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_NEW_OFFLINE = 1;

	private static final String[] CITIES = { "北京市", "上海市", "天津市", "重庆市", "广州市", "深圳市" };
	private static final ArrayList<MKOLUpdateElement> downloads = new ArrayList<MKOLUpdateElement>();

	private MKOfflineMapListener listener;

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		return true;
	}

	public ArrayList<MKOLSearchRecord> getHotCityList() {
		ArrayList<MKOLSearchRecord> records = new ArrayList<MKOLSearchRecord>();
		for (int i = 0; i < CITIES.length; i++) {
			records.add(new MKOLSearchRecord(i + 1, CITIES[i]));
		}
		return records;
	}

	/** The catalogue's cities whose name holds the given one, or null when none does. */
	public ArrayList<MKOLSearchRecord> searchCity(String name) {
		ArrayList<MKOLSearchRecord> records = new ArrayList<MKOLSearchRecord>();
		for (MKOLSearchRecord record : getHotCityList()) {
			if (record.cityName.contains(name)) {
				records.add(record);
			}
		}
		return records.isEmpty() ? null : records;
	}

	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		synchronized (downloads) {
			return new ArrayList<MKOLUpdateElement>(downloads);
		}
	}

	public MKOLUpdateElement getUpdateInfo(int cityID) {
		synchronized (downloads) {
			for (MKOLUpdateElement element : downloads) {
				if (element.cityID == cityID) {
					return element;
				}
			}
			return null;
		}
	}

	public boolean start(final int cityID) {
		if (cityID < 1 || cityID > CITIES.length) {
			return false;
		}
		synchronized (downloads) {
			if (getUpdateInfo(cityID) == null) {
				downloads.add(new MKOLUpdateElement(cityID, CITIES[cityID - 1]));
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
				}
			}
		});
		return true;
	}

	public boolean remove(int cityID) {
		synchronized (downloads) {
			return downloads.remove(getUpdateInfo(cityID));
		}
	}
}
