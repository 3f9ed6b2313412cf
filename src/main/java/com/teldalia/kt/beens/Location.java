package com.teldalia.kt.beens;

/**
 * 记录在线获取到的数据
 * 
 */
public class Location {

	 private String sendTime;
	
	 /**
	  * power is a double here, while LastLocation keeps it as an int.
	  */
	 private double power;
	
	 private double longitude;
	
	 private double latitude;
	
	 private String imei;
	
	 public Location() {
     }
	

	 /**
	  * Longitude comes before latitude and power comes last after imei, unlike the field order.
	  * Swapped doubles still compile, so check call sites.
	  */
	 public Location(String sendTime, double longitude, double latitude,
			String imei, double power) {
		super();
		this.sendTime = sendTime;
		this.power = power;
		this.longitude = longitude;
		this.latitude = latitude;
		this.imei = imei;
	}


	@Override
	public String toString() {
		return "sendTime" + sendTime + ";power" + power + ";longitude"
				+ longitude + ";latitude" + latitude + ";imei" + imei;
	}

	/**
	 * @return the sendTime
	 */
	public String getSendTime() {
		return sendTime;
	}

	/**
	 * @param sendTime the sendTime to set
	 */
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	/**
	 * @return the power
	 */
	public double getPower() {
		return power;
	}

	/**
	 * @param power the power to set
	 */
	public void setPower(double power) {
		this.power = power;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the imei
	 */
	public String getImei() {
		return imei;
	}

	/**
	 * @param imei the imei to set
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}

}
