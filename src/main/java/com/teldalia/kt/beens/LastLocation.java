package com.teldalia.kt.beens;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

/**
 * One reported position with device status. time is kept as the raw string received.
 */
@SuppressLint("SimpleDateFormat")
public class LastLocation {
	private String time;
	private double lon;
	private double lat;
	private int power;
	private int gps;
	private int dis;
	private int cellid;
	private int country;
	private String imei;
	private static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyMMddHHmmss");

	public LastLocation() {

	}

	/**
	 * Leaves power, gps, dis, cellid and country at 0.
	 */
	public LastLocation(String time, double lon, double lat, String imei) {
		this.time = time;
		this.lon = lon;
		this.lat = lat;
		this.imei = imei;
	}

	/**
	 * Leaves imei null. toString never prints imei either.
	 */
	public LastLocation(String time, double lon, double lat, int power,
			int gps, int dis, int cellid, int country) {
		this.time = time;
		this.lon = lon;
		this.lat = lat;
		this.power = power;
		this.gps = gps;
		this.dis = dis;
		this.cellid = cellid;
		this.country = country;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}
	/**
	 * Reads the whole time string as one plain number, not as epoch milliseconds. Null or
	 * non-digit text gives 0; for example "123" gives 123 and "12:30" gives 0.
	 */
	public long getLongTime() {
		long time = 0;
		try {
			time = Long.parseLong(this.time);
		} catch (Exception e) {
		}
		return time;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @return the lon
	 */
	public double getLon() {
		return lon;
	}

	/**
	 * @param lon
	 *            the lon to set
	 */
	public void setLon(double lon) {
		this.lon = lon;
	}

	/**
	 * @return the lat
	 */
	public double getLat() {
		return lat;
	}

	/**
	 * @param lat
	 *            the lat to set
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}

	/**
	 * @return the power
	 */
	public int getPower() {
		return power;
	}

	/**
	 * @param power
	 *            the power to set
	 */
	public void setPower(int power) {
		this.power = power;
	}

	/**
	 * @return the gps
	 */
	public int getGps() {
		return gps;
	}

	/**
	 * @param gps
	 *            the gps to set
	 */
	public void setGps(int gps) {
		this.gps = gps;
	}

	/**
	 * @return the dis
	 */
	public int getDis() {
		return dis;
	}

	/**
	 * @param dis
	 *            the dis to set
	 */
	public void setDis(int dis) {
		this.dis = dis;
	}

	/**
	 * @return the cellid
	 */
	public int getCellid() {
		return cellid;
	}

	/**
	 * @param cellid
	 *            the cellid to set
	 */
	public void setCellid(int cellid) {
		this.cellid = cellid;
	}

	/**
	 * @return the country
	 */
	public int getCountry() {
		return country;
	}

	/**
	 * @param country
	 *            the country to set
	 */
	public void setCountry(int country) {
		this.country = country;
	}

	/**
	 * @return the imei
	 */
	public String getImei() {
		return imei;
	}

	/**
	 * @param imei
	 *            the imei to set
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}

	@Override
	public String toString() {
		return "time:" + time + ";lon:" + lon + ";lat:" + lat + ";power:"
				+ power + ";gps:" + gps + ";dis:" + dis + ";cellid:" + cellid
				+ ";country:" + country;
	}

}
