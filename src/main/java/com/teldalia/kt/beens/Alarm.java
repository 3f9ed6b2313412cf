/*
 * Describes one alarm: a time, a seven-character repeat-day mask, voice, vibrate and breath-light
 * flags, an on/off state, a type (ALARM_NORMAL or ALARM_VOICE) and a voice value. AlarmUtils
 * builds these objects from fixed-width strings and writes them back through the getters. The
 * class is Serializable, so a whole alarm can be passed between components. Besides plain
 * accessors, it formats a four-digit time as HH:MM and turns the mask into day names.
 */
package com.teldalia.kt.beens;

import android.content.Context;

import java.io.Serializable;

public class Alarm implements Serializable{

    public static final long serialVersionUID = 1L;
    public static final int ALARM_NORMAL = 0;
    public static final int ALARM_VOICE = 1;

	private boolean isOpenAlarm = true;// 是否开启闹钟
	private boolean isOpenVoice = false;// 是否开启语音
	private boolean isVoiceChanged = false;
	private boolean vibrateStateOn;// 震动
	private boolean breathLightStateOn;// 呼吸灯
	private String timeString;  //时间
	private String repeateDaysString; //重复的天数
	private String voice;
	private int type;

	/**
	 * Ignores the context and keeps the field defaults: alarm on, voice off, vibrate and light
	 * off, strings null, type 0.
	 */
	public Alarm(Context context){
	}
	
	/**
	 * 构造方法
	 * @param timeString 时间
	 * @param repeateDaysString 重复天数
	 * @param isOpenVoice 语音
	 * @param vibrateStateOn 震动
	 * @param breathLightStateOn 呼吸灯
	 * @param isOpenAlarm 开关
	 * @param type 闹钟类型
	 * @param voice 语音
	 */
	public  Alarm(String timeString, String repeateDaysString,boolean isOpenVoice,
			boolean vibrateStateOn, boolean breathLightStateOn,boolean isOpenAlarm,int type,String voice){
		this.timeString=timeString;
		this.repeateDaysString=repeateDaysString;
		this.isOpenVoice=isOpenVoice;
		this.vibrateStateOn=vibrateStateOn;
		this.breathLightStateOn=breathLightStateOn;
		this.isOpenAlarm=isOpenAlarm;
		this.type = type;
		this.voice=voice;
	}

	public boolean isVoiceChanged() {
		return isVoiceChanged;
	}

	public void setVoiceChanged(boolean isVoiceChanged) {
		this.isVoiceChanged = isVoiceChanged;
	}

	public String getTimeString() {
		return timeString;
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

	public String getRepeateDaysString() {
		// A missing mask reads as all seven days off, so AlarmUtils still writes seven characters;
		// getDays uses the opposite default.
		if(repeateDaysString == null){
			return "0000000";
		}
		return repeateDaysString;
	}

	public void setRepeateDaysString(String repeateDaysString) {
		this.repeateDaysString = repeateDaysString;
	}

	public boolean isVibrateStateOn() {
		return vibrateStateOn;
	}

	public void setVibrateStateOn(boolean vibrateStateOn) {
		this.vibrateStateOn = vibrateStateOn;
	}

	public boolean isBreathLightStateOn() {
		return breathLightStateOn;
	}

	public void setBreathLightStateOn(boolean breathLightStateOn) {
		this.breathLightStateOn = breathLightStateOn;
	}

	public boolean isOpenAlarm() {
		return isOpenAlarm;
	}

	public void setOpenAlarm(boolean isOpenAlarm) {
		this.isOpenAlarm = isOpenAlarm;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isOpenVoice() {
		return isOpenVoice;
	}

	public void setOpenVoice(boolean isOpenVoice) {
		this.isOpenVoice = isOpenVoice;
	}

	/**
	 * 重复日期转换
	 */
	public String getDays(String[] days) {
		// Unlike the getter, this treats a null mask as every day and stores 1111111 back into the
		// field, so later getters return it too.
		if(repeateDaysString == null){
			repeateDaysString = "1111111";
		}
		return AlarmUtils.getDays(days, repeateDaysString);
	}
	
	/**
	 * 时间转换：0730-->07:30
	 */
	public String getTime() {
		// Only an exact four-character value is split, e.g. 0730 becomes 07:30; null or any other
		// length is returned unchanged.
		if (timeString!=null&&timeString.length() == 4) {
			return timeString.substring(0, 2) + ":" + timeString.substring(2);
		}
		return timeString;
	}
	
	@Override
	public String toString() {
		return "Alarm [timeString=" + timeString + ", repeateDaysString="
				+ repeateDaysString +", VIBRATE_STATE_ON="
				+ vibrateStateOn + ", BREATH_LIGHT_STATE_ON="
				+ breathLightStateOn + "]";
	}

}
