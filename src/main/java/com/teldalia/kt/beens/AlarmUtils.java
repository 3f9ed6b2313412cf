/*
 * Converts alarms to and from the compact strings used for storage and sending. Each alarm takes
 * 15 characters: four for the time, seven day flags, then one digit each for voice, vibrate,
 * breath light and type; '*' separates alarms. The four-argument getAlarms parses separate on and
 * off strings into at most eight alarms. The two-argument getAlarms writes one of those groups,
 * and getSendAlarms wraps that output in a kt*nz* prefix and a trailing '*'.
 */
package com.teldalia.kt.beens;

import android.util.Log;

import java.util.List;

public class AlarmUtils {

	/**
	 * Clears the target first, then parses the on group before the off group, so on alarms take
	 * the earlier of the eight slots.
	 */
	public static void getAlarms(List<Alarm> alarms, String openAlarms, String closeAlarms, String alarmSource){
		alarms.clear();
		addAlarm(alarms, openAlarms, alarmSource, true);
		addAlarm(alarms, closeAlarms,alarmSource,  false);
	}
	
	private static void addAlarm(List<Alarm> alarms, String alarmStrs, String voice,boolean isOpenAlarm){
		if(alarmStrs == null || "".equals(alarmStrs)){
			return;
		}
		String[] alarmsStr = alarmStrs.split("[*]");
		for(String alarmStr:alarmsStr){
			// The limit of eight counts alarms already added from the earlier group.
			if(alarms.size() >= 8){
				break;
			}
			// Entries of any other length are skipped silently, e.g. 073011111000111 gives time
			// 0730, days 1111100, voice off, vibrate and light on, type 1; a non-digit in the type
			// slot makes parseInt throw.
			if(alarmStr.length() == 15){
				// Only type ALARM_NORMAL gets an empty voice; any other type digit gets the shared
				// alarmSource value.
				if(Integer.parseInt(alarmStr.substring(14))==Alarm.ALARM_NORMAL){
					alarms.add(new Alarm(alarmStr.substring(0,4),
							alarmStr.substring(4,11),
							(getBoolean(alarmStr.substring(11,12))),
							(getBoolean(alarmStr.substring(12,13))),
							(getBoolean(alarmStr.substring(13,14))),
							isOpenAlarm,
							Integer.parseInt(alarmStr.substring(14)),
							""));
				}else{
					alarms.add(new Alarm(alarmStr.substring(0,4),
							alarmStr.substring(4,11),
							(getBoolean(alarmStr.substring(11,12))),
							(getBoolean(alarmStr.substring(12,13))),
							(getBoolean(alarmStr.substring(13,14))),
							isOpenAlarm,
							Integer.parseInt(alarmStr.substring(14)),
							voice));
				}
			}
		}
	}
	
	/**
	 * 保存闹钟信息：闹钟时间(4)+闹钟周期(7)+是否语音(1)+是否震动(1)+是否呼吸灯(1)+闹钟类型(1)
	 */
	public static String  getAlarms(List<Alarm> alarms, boolean isOpenAlarm){
		StringBuffer sbr = new StringBuffer()  ;
		boolean first=false;
		for(Alarm alarm:alarms){
			if(alarm.isOpenAlarm()==isOpenAlarm){
				sbr.append(alarm.getTimeString()+
						alarm.getRepeateDaysString()+
						getInt(alarm.isOpenVoice())+
						getInt(alarm.isVibrateStateOn())+
						getInt(alarm.isBreathLightStateOn())+
						alarm.getType()+
						"*");
				Log.i("tag", "getAlarms=="+sbr.toString());
				first=true;
			}
		}
		// The trailing '*' is trimmed only when something was appended; with no matching alarm the
		// result is an empty string.
		if(first){
			return sbr.substring(0, sbr.length()-1);
		}else{
			return sbr.toString();
		}
	}
	
	private static boolean getBoolean(String str){
		// Any character other than '0' counts as true.
		return !str.equals("0");
	}
	
	private static int getInt(boolean flag){
		return flag?1:0;
	}
	
	public static String getSendAlarms(List<Alarm> alarms, boolean isOpenAlarm){
		// With no matching alarms this yields kt*nz** because the inner string is empty.
		String allAlarmStr = "kt" + "*" + "nz" + "*" + getAlarms(alarms, isOpenAlarm) + "*";
		return allAlarmStr;
	}
	
	/**
	 * 重复日期转换
	 */
	public static String getDays(String[] days, String repeat) {
		// Indexes days by mask position, so days needs at least as many entries as the mask has
		// characters; 1010000 gives days[0],days[2], a mask of all ones gives 每天, and one with no
		// '1' gives an empty string.
		char[] temp = repeat.toCharArray();
		boolean everyday = true;
		boolean hasDay = false;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < temp.length; i++) {
			if (temp[i] == '1') {
				sb.append(days[i] + ",");
				hasDay = true;
			} else {
				everyday = false;
			}
		}
		return hasDay?(everyday ? "每天" :sb.substring(0, sb.length() - 1).toString()):"";
	}
}
