/*
 * Holds a tracker's work mode, reporting interval and sleep window, and converts it to and from
 * JSON. getMessage sends imei, mode, interval, the two sleep times and a sleepEnabled boolean.
 * getInstance reads those keys plus id, lut and lastUpdatedBy, so the id and update fields are
 * read in but never sent. Missing keys fall back to the class defaults.
 */
package com.teldalia.kt.beens;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackerWorkMode {
	public static final int MODE_EXACT = 0;
	public static final int MODE_NORMAL = 1;//普通模式
	public static final int MODE_POWER_SAVE = 2;

	/**
	 * 300 (60 * 5); stored and sent as is, with no unit conversion in this class.
	 */
	public static final int DEFAULT_INTERVAL = 60 * 5;
	/**
	 * Sleep times are four-character strings, by default 0000 to 0600, and are never parsed or
	 * checked here.
	 */
	public static final String DEFAULT_START_TIME = "0000";
	public static final String DEFAULT_END_TIME = "0600";

	/**
	 * sleepEnable holds 0 (SLEEP_ENABLE) when sleeping is off and 1 (SLEEP_ABLE) when on:
	 * getInstance maps sleepEnabled false to 0 and true to 1, and getMessage sends any nonzero
	 * value as true.
	 */
	public static final int SLEEP_ENABLE = 0;
	public static final int SLEEP_ABLE = 1;

	private String imei;
	private long id;
	/**
	 * These defaults only survive the no-argument constructor; the other constructors overwrite
	 * every one of them.
	 */
	private int mode = MODE_NORMAL;// 默认为普通模式
	private int interval = DEFAULT_INTERVAL;
	private String startTime = DEFAULT_START_TIME;
	private String endTime = DEFAULT_END_TIME;
	private int sleepEnable;
	private long lastUpdateTime;
	private String lastUpdateBy;

	public TrackerWorkMode() {
	}

	public TrackerWorkMode(String imei, int mode, int interval, String startTime, String endTime, int sleepEnable) {
		this.imei = imei;
		this.mode = mode;
		this.interval = interval;
		this.startTime = startTime;
		this.endTime = endTime;
		this.sleepEnable = sleepEnable;
	}

	public TrackerWorkMode(String imei, long id, int mode, int interval, String startTime, String endTime, int sleepEnable, long lastUpdateTime, String lastUpdateBy) {
		this.imei = imei;
		this.id = id;
		this.mode = mode;
		this.interval = interval;
		this.startTime = startTime;
		this.endTime = endTime;
		this.sleepEnable = sleepEnable;
		this.lastUpdateTime = lastUpdateTime;
		this.lastUpdateBy = lastUpdateBy;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getSleepEnable() {
		return sleepEnable;
	}

	public void setSleepEnable(int sleepEnable) {
		this.sleepEnable = sleepEnable;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getLastUpdateBy() {
		return lastUpdateBy;
	}

	public void setLastUpdateBy(String lastUpdateBy) {
		this.lastUpdateBy = lastUpdateBy;
	}

	public String getMessage() {
		JSONObject json = new JSONObject();
		// A JSONException is only printed, and fields put before it still appear in the returned
		// string.
		try {
			json.put("imei", imei);
			json.put("mode", mode);
			json.put("interval", interval);
			json.put("sleepStartTime", startTime);
			json.put("sleepEndTime", endTime);
			json.put("sleepEnabled", sleepEnable != 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static TrackerWorkMode getInstance(JSONObject json){
		Log.i("tag", "mode插入数据库：" + json.toString());
		// lut is read as a string and parsed, so a JSON number such as 1500 works through its
		// string form, but a value that is not a plain integer makes Long.parseLong throw
		// NumberFormatException out of this method. imei and lastUpdatedBy become empty strings
		// when absent.
		return new TrackerWorkMode(json.optString("imei"), json.optLong("id"), json.optInt("mode", MODE_NORMAL), json.optInt("interval", DEFAULT_INTERVAL),json.optString("sleepStartTime", DEFAULT_START_TIME), json.optString("sleepEndTime", DEFAULT_END_TIME), json.optBoolean("sleepEnabled",false) == false ? SLEEP_ENABLE : SLEEP_ABLE, Long.parseLong(json.optString("lut","0")), json.optString("lastUpdatedBy",""));
	}
}
