/*
 * Models one device's status for an IMEI, parsed from or written to a fixed-width digit string.
 * The string constructor reads a 12-digit time, a 3-digit power, single-digit switches and states,
 * and a 2-digit interval, then takes everything from index 24 on as the bluetooth state.
 * getStringStata rebuilds the same layout with zero padding. The stata field is separate: the
 * parsing constructor never sets it, and only setStata fills it for toString.
 */
package com.teldalia.kt.beens;

import com.teldalia.kt.utils.Log;

public class ChildStata {

	private String stata;
	private String imei;
	private long time;
	
	private int power;
	private int location_switch;
	private int time_interval;
	private int crash_switch;
	private int crash_level;
	private int step_switch;
	private int strap_switch;
	private int strap_state;
	private String bluetooth_state;
	
	public ChildStata(String imei){
		this.imei=imei;
	}
	
	public ChildStata(String imei,long time,int power,int location_switch,int time_interval,int crash_switch,int crash_level,int step_switch,int strap_switch,int strap_state,String bluetooth_state){
		this.imei=imei;
		this.time=time;
		this.power=power;
		this.location_switch=location_switch;
		this.time_interval=time_interval;
		this.crash_switch=crash_switch;
		this.crash_level=crash_level;
		this.step_switch=step_switch;
		this.strap_switch=strap_switch;
		this.strap_state=strap_state;
		this.bluetooth_state=bluetooth_state;
	}
	
	public ChildStata(String stata, String imei){
		// A string of 24 characters or fewer is only logged, leaving imei null and every number 0.
		if(stata==null||stata.length()<=24){
			Log.e("tag","stata为空或者长度小于24："+stata);
			return;
		}
		this.imei=imei;
		// e.g. 123456789012085120101100AB gives power 85, location 1, interval 20, crash switch 1,
		// level 0, step 1, strap switch 1, strap state 0, bluetooth AB; index 23 is not parsed,
		// and any non-digit in a numeric slot throws.
		this.time=Long.parseLong(stata.substring(0, 12));
		this.power=Integer.parseInt(stata.substring(12, 15));
		this.location_switch=Integer.parseInt(stata.substring(15, 16));
		this.time_interval=Integer.parseInt(stata.substring(16, 18));
		this.crash_switch=Integer.parseInt(stata.substring(18, 19));
		this.crash_level=Integer.parseInt(stata.substring(19, 20));
		this.step_switch=Integer.parseInt(stata.substring(20, 21));
		this.strap_switch=Integer.parseInt(stata.substring(21, 22));
		this.strap_state=Integer.parseInt(stata.substring(22, 23));
		
 		this.bluetooth_state=stata.substring(24);
	}
	
	public String getStata() {
		return stata;
	}
	public void setStata(String stata) {
		this.stata = stata;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getPower() {
		return power;
	}
	public void setPower(int power) {
		this.power = power;
	}
	public int getLocation_switch() {
		return location_switch;
	}
	public void setLocation_switch(int location_switch) {
		this.location_switch = location_switch;
	}
	public int getTime_interval() {
		return time_interval;
	}
	public void setTime_interval(int time_interval) {
		this.time_interval = time_interval;
	}
	public int getCrash_switch() {
		return crash_switch;
	}
	public void setCrash_switch(int crash_switch) {
		this.crash_switch = crash_switch;
	}
	public int getCrash_level() {
		return crash_level;
	}
	public void setCrash_level(int crash_level) {
		this.crash_level = crash_level;
	}
	public int getStep_switch() {
		return step_switch;
	}
	public void setStep_switch(int step_switch) {
		this.step_switch = step_switch;
	}
	public int getStrap_switch() {
		return strap_switch;
	}
	public void setStrap_switch(int strap_switch) {
		this.strap_switch = strap_switch;
	}
	public int getStrap_state() {
		return strap_state;
	}
	public void setStrap_state(int strap_state) {
		this.strap_state = strap_state;
	}
	public String getBluetooth_state() {
		return bluetooth_state;
	}
	public void setBluetooth_state(String bluetooth_state) {
		this.bluetooth_state = bluetooth_state;
	}
	public String getStringStata() {
		StringBuffer sb=new StringBuffer();
		// A zero time becomes twelve zeros; a nonzero time is appended unpadded, so it keeps the
		// layout only if it already has 12 digits.
		sb.append(time==0?"000000000000":time)
		.append(getStringPower())
		.append(location_switch);
		sb.append(getTimeInterval())
		.append(crash_switch)
		.append(crash_level);
		sb.append(step_switch)
		.append(strap_switch)
		.append(strap_state);
		// The literal 0 fills index 23, which the parser skips; a null bluetooth state is written
		// as 0.
		sb.append(0)
		.append(bluetooth_state==null?0:bluetooth_state);
		Log.e("tag", sb.toString()+";sb.length:"+sb.length());
		return sb.toString();
	}
	/**
	 * Pads to three digits, e.g. 7 gives 007 and 85 gives 085; 1000 or more gives a wider field
	 * and shifts later fields.
	 */
	public String getStringPower(){
		if(power<10){
			return "00"+power;
		}	
		if(power<100){
			return "0"+power;
		}
		return power+"";
	}
	/**
	 * Pads to two digits, e.g. 5 gives 05; 100 or more widens the field.
	 */
	public String getTimeInterval(){
		if(time_interval<10){
			return "0"+time_interval;
		}else{
			return time_interval+"";
		}
	}
	
	/**
	 * Prints the stata field, which stays null unless setStata was called.
	 */
	public String toString(){
		return imei+":"+stata;
	}
}
