/*
 * Holds a quiet-time set keyed by imei, with the last updater's name and id and a lut value,
 * keeping the entries both as a list of QuietTime and as JSON array text in allnumbers. The
 * constructors fill both forms from a JSON object, a list, or stored text; getList parses text
 * into a list and getQuiteTimeStr renders a list as text. Setters change one field only, leaving
 * the other form untouched. getSetQuiteMessageForLongsocket builds a separate JSON string of imei
 * plus an mrs array.
 */
package com.teldalia.kt.beens;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuietTimerAllMessage {

	private String imei;
	private long lut;
	private String updateUserName;
	private String updateUserId;
	private List<QuietTime> quietList;
	private String allnumbers;

	public QuietTimerAllMessage(JSONObject params) {

		this.imei = params.optString("imei", "");
		// A numeric or string lut is accepted and a missing one gives 0; non-numeric text throws
		// NumberFormatException from the constructor.
		this.lut = Long.parseLong(params.optString("lut", "0"));
		this.updateUserId = params.optString("userId", "");
		this.updateUserName = params.optString("userName", "");

		quietList = new ArrayList<QuietTime>();
		JSONArray numbersArr = params.optJSONArray("mrs");
		// Entries come from the mrs array; a missing or non-array value is stored as "" and gives
		// an empty list.
		allnumbers = numbersArr == null ? "" : numbersArr.toString();
		getList(allnumbers, quietList);

	}

	public QuietTimerAllMessage(String imei, long lut, String updateUserName,
			String updateUserId, List<QuietTime> numberList) {
		super();
		this.imei = imei;
		this.lut = lut;
		this.updateUserName = updateUserName;
		this.updateUserId = updateUserId;
		this.quietList = numberList;
		allnumbers = getQuiteTimeStr(numberList);
	}

	public QuietTimerAllMessage(String imei, long lut, String updateUserName,
			String updateUserId, String allnumbers) {
		super();
		this.imei = imei;
		this.lut = lut;
		this.updateUserName = updateUserName;
		this.updateUserId = updateUserId;
		this.quietList = new ArrayList<QuietTime>();
		this.allnumbers = allnumbers;
		// The return value is ignored, so if allnumbers fails to parse, quietList stays as the
		// empty list getList cleared rather than becoming null.
		getList(allnumbers, this.quietList);
	}

	/**
	 * Clears the given list, then fills and returns it; null or "" returns it empty. Non-object
	 * elements are skipped; text that is not a JSON array returns null, though the caller's list
	 * has already been cleared.
	 */
	public static List<QuietTime> getList(String allnumbers,
			List<QuietTime> numberList) {
		numberList.clear();
		if (allnumbers == null || "".equals(allnumbers)) {
			return numberList;
		}
		try {
			JSONArray arr = new JSONArray(allnumbers);
			JSONObject object;
			for (int i = 0; i < arr.length(); i++) {
				try {
					object = arr.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
					continue;
				}
				if (object != null) {
					// Reads enabled when that key exists, else enable, both defaulting to true,
					// with no as 0 and range as "00000000" when absent; {"no":2,"enabled":false}
					// gives no 2, disabled, while {"no":3} falls to enable and comes out enabled.
					if (object.has("enabled")) {
						QuietTime famliyNumber = new QuietTime(
								object.optInt("no", 0),
								object.optBoolean("enabled", true),
								object.optString("range", "00000000"));
						numberList.add(famliyNumber);
					} else {
						QuietTime famliyNumber = new QuietTime(
								object.optInt("no", 0),
								object.optBoolean("enable", true),
								object.optString("range", "00000000"));
						numberList.add(famliyNumber);
					}
				}
			}
			return numberList;
		} catch (JSONException e1) {
			e1.printStackTrace();
			numberList = null;
			return numberList;
		}
	}

	
	    /**
         * 数据类型：
         * <pre>
         * {
         *     "imei": "...",
         *     "mrs": [
         *           {
         *               "no":1,
         *               "enable":true,
         *               "range":"..."
         *           }
         *     ]
         * }
         * </pre>
         */
        public static String getSetQuiteMessageForLongsocket(String imei, List<QuietTime> famliyNumberList){

            // An empty list still yields mrs as an empty array, unlike getQuiteTimeStr.
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject object = null; 
            try {
            	json.put("imei", imei);
            	
				for (Iterator<QuietTime> iterator = famliyNumberList.iterator(); iterator.hasNext();) {

					QuietTime quietTime = iterator.next();
					object = new JSONObject();
				  
            		object.put("no", quietTime.getNo());
            		// Written under enable, which getList also reads, so output from here parses
            		// back to the same flag.
            		object.put("enable", quietTime.getEnable());
            		object.put("range", quietTime.getRange());
            	  
            	  
            	array.put(object);
            
            }
            json.put("mrs", array);
            } catch (JSONException e) {
            	e.printStackTrace();
            }
            return json.toString();
            
        }
	
	/**
	 * 输出：
	 * <pre>
	 * [
	 *     {
	 *         "no":1,
	 *         "enable":true,
	 *         "range":"..."
	 *     }
	 * ]
	 * </pre>
	 * 空列表时返回空字符串。
	 */
	public static String getQuiteTimeStr(List<QuietTime> famliyNumberList) {
		JSONArray array = null;
		JSONObject object = null;
		// An empty list returns "" rather than "[]", the form getList reads as empty.
		if (famliyNumberList.size() != 0) {
			array = new JSONArray();
		} else {
			return "";
		}
		for (Iterator<QuietTime> iterator = famliyNumberList.iterator(); iterator
				.hasNext();) {
			QuietTime numbers = iterator.next();
			object = new JSONObject();
			try {

				object.put("no", numbers.getNo());
				object.put("enable", numbers.getEnable());
				object.put("range", numbers.getRange());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(object);
		}
		return array.toString();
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

	/**
	 * @return the lut
	 */
	public long getLut() {
		return lut;
	}

	/**
	 * @param lut
	 *            the lut to set
	 */
	public void setLut(long lut) {
		this.lut = lut;
	}

	/**
	 * @return the updateUserName
	 */
	public String getUpdateUserName() {
		return updateUserName;
	}

	/**
	 * @param updateUserName
	 *            the updateUserName to set
	 */
	public void setUpdateUserName(String updateUserName) {
		this.updateUserName = updateUserName;
	}

	/**
	 * @return the updateUserId
	 */
	public String getUpdateUserId() {
		return updateUserId;
	}

	/**
	 * @param updateUserId
	 *            the updateUserId to set
	 */
	public void setUpdateUserId(String updateUserId) {
		this.updateUserId = updateUserId;
	}

	/**
	 * @return the quietList
	 */
	public List<QuietTime> getQuietList() {
		return quietList;
	}

	/**
	 * @param quietList
	 *            the quietList to set
	 */
	public void setQuietList(List<QuietTime> quietList) {
		this.quietList = quietList;
	}

	/**
	 * @return the allnumbers
	 */
	public String getAllnumbers() {
		return allnumbers;
	}

	/**
	 * @param allnumbers
	 *            the allnumbers to set
	 */
	public void setAllnumbers(String allnumbers) {
		this.allnumbers = allnumbers;
	}

}
