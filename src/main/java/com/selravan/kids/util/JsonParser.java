/*
 * Turns server JSON replies into model objects and lists. The list parsers expect an envelope
 * whose "code" is 0 and whose "result" holds an array or object; optInt makes a missing code read
 * as 0, so it counts as success. Each parser catches the JSON error itself and returns what it
 * built before the failure, so a missing required key (a getString or getInt call) cuts a list
 * short instead of throwing. The single-record parsers read "result" without testing the code.
 */
package com.selravan.kids.util;

import com.selravan.kids.model2.Fencing;
import com.selravan.kids.model2.KeyValue;
import com.selravan.kids.model2.Node;
import com.selravan.kids.model2.SortableItem;
import com.selravan.kids.model2.AlarmInfo;
import com.selravan.kids.model2.TerminalRecord;
import com.selravan.kids.model2.Title;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {

	/**
	 * Maps each element's isowner to level, terminalid to date and userterminalid to code; all
	 * three are required, so a missing terminalid in element 2 returns only elements 0 and 1. Only
	 * JSONException is caught, so a non-object element escapes as a ClassCastException.
	 */
	public static ArrayList<TerminalRecord> parseTerminals(String terminalList) {
		ArrayList<TerminalRecord> terminals = new ArrayList<TerminalRecord>();
		TerminalRecord terminal;
		try {
			JSONObject json = new JSONObject(terminalList);
			int code = json.optInt("code");
			String result = json.optString("result");
			if (code == 0) {
				JSONArray jsonArray = json.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonTerminals = (JSONObject) jsonArray.opt(i);
					terminal = new TerminalRecord();
					terminal.setLevel(jsonTerminals.getInt("isowner"));
					terminal.setDate(jsonTerminals.getString("terminalid"));
					terminal.setCode(jsonTerminals.getString("userterminalid"));//user terminal id 
					terminals.add(terminal);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return terminals;

	}

	/**
	 * optString turns the nested "result" object back into JSON text, which is parsed again;
	 * entries are added in order family1 to family4, so a missing family3 leaves [family1,
	 * family2]. A "result" that is not an object yields an empty list.
	 */
	public static ArrayList<String> parseFamilyNumbers(String familyphoneList) {
		ArrayList<String> familyNumbers = new ArrayList<String>();
		try {
     
			JSONObject json = new JSONObject(familyphoneList);
			int code = json.optInt("code");
			String result = json.optString("result");
			if (code == 0) {

				JSONObject jsonfamilyNumbers = new JSONObject(result);
				
				familyNumbers.add(jsonfamilyNumbers.getString("family1"));
				familyNumbers.add(jsonfamilyNumbers.getString("family2"));
				familyNumbers.add(jsonfamilyNumbers.getString("family3"));
				familyNumbers.add(jsonfamilyNumbers.getString("family4"));
				

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return familyNumbers;

	}

	/**
	 * Collects each element's monitornumber in array order; a missing key ends the list at that
	 * element.
	 */
	public static ArrayList<String> parseMonitorNumbers(String monitorphoneList) {
		ArrayList<String> monitorNumbers = new ArrayList<String>();
		try {

			JSONObject json = new JSONObject(monitorphoneList);
			int code = json.optInt("code");
			String result = json.optString("result");
			if (code == 0) {
				JSONArray jsonArray = json.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonMonitorNumbers = (JSONObject) jsonArray
							.opt(i);
					monitorNumbers.add(jsonMonitorNumbers.getString("monitornumber"));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return monitorNumbers;

	}

	/**
	 * Each fencing needs all six keys, with fencingtype and notice read as ints; the object is
	 * added only after every field is set, so a partly read fencing is dropped.
	 */
	public static ArrayList<Fencing> parseFencings(String fencingList) {
		ArrayList<Fencing> fencings = new ArrayList<Fencing>();
		Fencing fencing;
		try {

			JSONObject json = new JSONObject(fencingList);
			int code = json.optInt("code");
			String result = json.optString("result");
			if (code == 0) {
				JSONArray jsonArray = json.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					fencing = new Fencing();
					JSONObject jsonfencing = (JSONObject) jsonArray.opt(i);
					fencing.desc = jsonfencing.getString("fencingdesc");
					fencing.id = jsonfencing.getString("fencingid");
					fencing.name = jsonfencing.getString("fencingname");
					fencing.type= jsonfencing.getInt("fencingtype");
					fencing.notice= jsonfencing.getInt("notice");
					fencing.relationId= jsonfencing.getString("relationid");

					fencings.add(fencing);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fencings;

	}
	/**
	 * Same per-element rule as the fencing list: alarmid, time, ringid, isopen and week must all
	 * be present before the alarm is added.
	 */
	public static ArrayList<AlarmInfo> parseAlarms(String alarmList) {
		ArrayList<AlarmInfo> alarms = new ArrayList<AlarmInfo>();
		AlarmInfo alarm;
		try {

			JSONObject json = new JSONObject(alarmList);
			int code = json.optInt("code");
			String result = json.optString("result");
			if (code == 0) {
				JSONArray jsonArray = json.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonAlarm = (JSONObject) jsonArray.opt(i);
					alarm = new AlarmInfo();
					alarm.alarmId = jsonAlarm.getString("alarmid");
					alarm.time = jsonAlarm.getString("time");
					alarm.ringId = jsonAlarm.getInt("ringid");
					alarm.isOpen = jsonAlarm.getInt("isopen");
					alarm.week = jsonAlarm.getInt("week");
					alarms.add(alarm);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return alarms;

	}
	/**
	 * Pairs phonenumber and phoneid into one KeyValue per element, in array order.
	 */
	public static ArrayList<KeyValue> parseWhiteNumbers(String monitorphoneList) {
		ArrayList<KeyValue> whiteNumbers = new ArrayList<KeyValue>();
		KeyValue whiteNumber;
		try {

			JSONObject json = new JSONObject(monitorphoneList);
			int code = json.optInt("code");
			String result = json.optString("result");
			if (code == 0) {
				JSONArray jsonArray = json.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject tempNumber = (JSONObject) jsonArray.opt(i);
					whiteNumber=new KeyValue();
					whiteNumber.phoneNumber=tempNumber.getString("phonenumber");
					whiteNumber.phoneId=tempNumber.getString("phoneid");
					whiteNumbers.add(whiteNumber);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return whiteNumbers;

	}

	/**
	 * Mirrors the family-number parser with keys sos1 to sos4, giving at most four entries in that
	 * order.
	 */
	public static ArrayList<String> parseSosNumbers(String sosphoneList) {
		ArrayList<String> sosNumbers = new ArrayList<String>();
		try {

			JSONObject json = new JSONObject(sosphoneList);
			int code = json.optInt("code");
			String result = json.optString("result");
			if (code == 0) {

				JSONObject jsonsosNumbers = new JSONObject(result);

				sosNumbers.add(jsonsosNumbers.getString("sos1"));
				sosNumbers.add(jsonsosNumbers.getString("sos2"));
				sosNumbers.add(jsonsosNumbers.getString("sos3"));
				sosNumbers.add(jsonsosNumbers.getString("sos4"));

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sosNumbers;

	}

	/**
	 * Returns -1 only when the text is not a JSON object; a valid object without "code" gives 0.
	 */
	public static int parseCode(String result) {
		int code = -1;
		try {
			JSONObject json = new JSONObject(result);
			code = json.optInt("code");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;

	}

	/**
	 * Does not test "code": any non-empty "result" object yields one record, with terminalname to
	 * address, mobile to phone, iconpath to name, imei to imei and qrcode to title; optString
	 * turns absent keys into "". An absent "result" gives an empty list.
	 */
	public static ArrayList<TerminalRecord> parseTerminalInfo(String result) {
		ArrayList<TerminalRecord> terminalInfo = new ArrayList<TerminalRecord>();
		TerminalRecord terminal = new TerminalRecord();
		try {

			JSONObject json = new JSONObject(result);
			int code = json.optInt("code");
			String jsonResult = json.optString("result");
			if (!jsonResult.equals("")) {
				JSONObject jsonTerminalInfo = new JSONObject(jsonResult);

				terminal.setAddress(jsonTerminalInfo.optString("terminalname"));
				terminal.setPhone(jsonTerminalInfo.optString("mobile"));
				terminal.setName(jsonTerminalInfo.optString("iconpath"));
				terminal.setImei(jsonTerminalInfo.optString("imei"));
				terminal.setTitle(jsonTerminalInfo.optString("qrcode"));
				terminalInfo.add(terminal);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return terminalInfo;

	}

	/**
	 * Reads only the first array element. optInt truncates fractions, so a baidulat of 22.9 is
	 * stored as 22 in duration; baidulng goes to index and satelliteCount to status. battery and
	 * positiontype are required, and without either the list stays empty.
	 */
	public static ArrayList<TerminalRecord> parseTerminalLocation(String locationInfo) {
		ArrayList<TerminalRecord> terminalLocations = new ArrayList<TerminalRecord>();
		TerminalRecord terminalLocation = new TerminalRecord();
		try {

			JSONObject json = new JSONObject(locationInfo);
			int code = json.optInt("code");
			String jsonResult = json.optString("result");
			if (!jsonResult.equals("")) {
				JSONArray jsonArray = json.getJSONArray("result");
				if (jsonArray.length() != 0) {
					JSONObject jsonTerminalLocation = (JSONObject) jsonArray
							.opt(0);

					terminalLocation.setDuration(jsonTerminalLocation.optInt("baidulat"));
					terminalLocation.setIndex(jsonTerminalLocation.optInt("baidulng"));
					terminalLocation.setStatus(jsonTerminalLocation.optInt("satelliteCount"));
					terminalLocation.setCount(jsonTerminalLocation.getInt("battery"));
					terminalLocation.setRemark(jsonTerminalLocation.optString("datetime"));
					terminalLocation.setMode(jsonTerminalLocation.getInt("positiontype")) ;
					terminalLocations.add(terminalLocation);

                    
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return terminalLocations;

	}
	
	/**
	 * Same first-element rule, filling a SortableItem; baidulat, baidulng and satelliteCount
	 * default to 0, while battery, direction, origilat, origilng, positiontype, positionmethod and
	 * speed must be present or nothing is returned.
	 */
	public static ArrayList<SortableItem> parseLocations(String locationInfo) {
		ArrayList<SortableItem> terminalLocations = new ArrayList<SortableItem>();
		SortableItem terminalLocation = new SortableItem();
		try {

			JSONObject json = new JSONObject(locationInfo);
			int code = json.optInt("code");
			String jsonResult = json.optString("result");
			if (!jsonResult.equals("")) {
				JSONArray jsonArray = json.getJSONArray("result");
				if (jsonArray.length() != 0) {
					JSONObject jsonTerminalLocation = (JSONObject) jsonArray
							.opt(0);

					terminalLocation.setTerminalId(jsonTerminalLocation.optString("terminalid"));
					terminalLocation.setLatitude(jsonTerminalLocation.optInt("baidulat"));
					terminalLocation.setLongitude(jsonTerminalLocation.optInt("baidulng"));
					terminalLocation.setBattery(jsonTerminalLocation.getInt("battery"));
					terminalLocation.setDateTime(jsonTerminalLocation.optString("datetime"));
					terminalLocation.setDirection(jsonTerminalLocation.getInt("direction")) ;
					terminalLocation.setOriginalLatitude(jsonTerminalLocation.getInt("origilat")) ;
					terminalLocation.setOriginalLongitude(jsonTerminalLocation.getInt("origilng")) ;
					terminalLocation.setPositionType(jsonTerminalLocation.getInt("positiontype")) ;
					terminalLocation.setPositionMethod(jsonTerminalLocation.getInt("positionmethod")) ;
					terminalLocation.setSatelliteCount(jsonTerminalLocation.optInt("satelliteCount"));
					terminalLocation.setSpeed(jsonTerminalLocation.getInt("speed")) ;
					
					terminalLocations.add(terminalLocation);

                    
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return terminalLocations;

	}
	/**
	 * Behaves like parseCode: -1 for text that is not a JSON object, 0 when "code" is missing.
	 */
	public static int parseResultCode(String result) {
		int resultCode = -1;
		try {
			JSONObject json = new JSONObject(result);
			resultCode = json.optInt("code");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;

	}

	/**
	 * Always returns a record and swallows any exception. Maps birthday to url, grade to path,
	 * mobile to phone, name to key, relation to token and expire to extra; since these use
	 * optString, the fields keep their defaults only when the text or its "result" object can't be
	 * read.
	 */
	public static TerminalRecord parseUserTerminalInfo(String result) {
		TerminalRecord userTerminalInfo = new TerminalRecord();
		try {
			
			JSONObject json = new JSONObject(result);
			JSONObject jsonResult = json.getJSONObject("result");
			
			userTerminalInfo.setUrl(jsonResult.optString("birthday"));
			userTerminalInfo.setPath(jsonResult.optString("grade"));
			userTerminalInfo.setPhone(jsonResult.optString("mobile"));
			userTerminalInfo.setKey(jsonResult.optString("name"));
			userTerminalInfo.setToken(jsonResult.optString("relation"));
			userTerminalInfo.setExtra(jsonResult.optString("expire"));

		} catch (Exception e) {
		}
		return userTerminalInfo;

	}
	/**
	 * Same mapping and failure handling as parseUserTerminalInfo.
	 */
	public static TerminalRecord parseUserTerminalInfoAlt(String result) {
		TerminalRecord userTerminalInfo = new TerminalRecord();
		try {
			JSONObject json = new JSONObject(result);
			JSONObject jsonResult = json.getJSONObject("result");
			userTerminalInfo.setUrl(jsonResult.optString("birthday"));
			userTerminalInfo.setPath(jsonResult.optString("grade"));
			userTerminalInfo.setPhone(jsonResult.optString("mobile"));
			userTerminalInfo.setKey(jsonResult.optString("name"));
			userTerminalInfo.setToken(jsonResult.optString("relation"));
			userTerminalInfo.setExtra(jsonResult.optString("expire"));
		} catch (Exception e) {
		}
		return userTerminalInfo;
	}

	/**
	 * code and desc are required and read in that order, so a reply without desc keeps its code
	 * but leaves result unset; the url comes from the "result" object and is "" when absent.
	 */
	public static Node parseNewApp(String result) {
		Node newAppInfo = new Node();
		Title versionInfo;
		try {

			JSONObject json = new JSONObject(result);
			newAppInfo.code = json.getInt("code");
			newAppInfo.desc = json.getString("desc");
			versionInfo = new Title();
			versionInfo.url = json.getJSONObject("result").optString("url");
			newAppInfo.result = versionInfo;
		} catch (Exception e) {
		}
		return newAppInfo;
	}
}
