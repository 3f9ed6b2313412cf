/*
 * Holds a family-number set keyed by imei, with the last updater's name and id and a lut value,
 * keeping the numbers both as a list of FamliyNumber and as JSON array text in allnumbers. Each
 * constructor fills both forms: from a JSON object, from a list, or from stored text, using
 * getList to parse text into the list and getFamliyNumberStr to render the list as text. The
 * setters change one field only and leave the other form as it was, so a caller replacing
 * numberList should also set allnumbers.
 */
package com.teldalia.kt.beens;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamliyNumberAllMessage {

	private String imei;
	private long lut;
	private String updateUserName;
	private String updateUserId;
	private List<FamliyNumber> numberList;
	private String allnumbers;

	public FamliyNumberAllMessage(JSONObject params) {

		this.imei = params.optString("imei", "");
		// lut may arrive as a string or a number, since optString renders a number such as 1700 as
		// "1700"; a missing key becomes 0, but non-numeric text makes parseLong throw
		// NumberFormatException out of the constructor.
		this.lut = Long.parseLong(params.optString("lut", "0"));
		this.updateUserId = params.optString("userId", "");
		this.updateUserName = params.optString("userName", "");

		numberList = new ArrayList<FamliyNumber>();
		JSONArray numbersArr = params.optJSONArray("fns");
		// A missing or non-array fns is stored as "", which getList turns into an empty list;
		// otherwise the array is kept as text and parsed again, so both forms start out matching.
		allnumbers = numbersArr == null ? "" : numbersArr.toString();
		FamliyNumberAllMessage.getList(allnumbers, numberList);

	}

	public FamliyNumberAllMessage(String imei, long lut, String updateUserName,
			String updateUserId, List<FamliyNumber> numberList) {
		super();
		this.imei = imei;
		this.lut = lut;
		this.updateUserName = updateUserName;
		this.updateUserId = updateUserId;
		this.numberList = numberList;
		// An empty list yields "", the same value getList treats as no numbers, so the two forms
		// agree even when empty.
		allnumbers = FamliyNumberAllMessage.getFamliyNumberStr(numberList);
	}

	public FamliyNumberAllMessage(String imei, long lut, String updateUserName,
			String updateUserId, String allnumbers) {
		super();
		this.imei = imei;
		this.lut = lut;
		this.updateUserName = updateUserName;
		this.updateUserId = updateUserId;
		this.numberList = new ArrayList<FamliyNumber>();
		this.allnumbers = allnumbers;
		FamliyNumberAllMessage.getList(allnumbers, this.numberList);
	}

	/**
	 * Clears the caller's list before filling it, so it both resets and reloads; null or "" leaves
	 * it empty. Text that is not a JSON array is logged and leaves the list empty, while an
	 * element that is not an object is skipped. A missing no becomes 0 and a missing mobile
	 * becomes "".
	 */
	public static void getList(String allnumbers, List<FamliyNumber> numberList) {
		numberList.clear();
		if (allnumbers == null || "".equals(allnumbers)) {
			return;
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
					FamliyNumber famliyNumber = new FamliyNumber(object.optInt(
							"no", 0), object.optString("mobile", ""));
					numberList.add(famliyNumber);
				}

			}

		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
	}
	
	/**
     * 数据类型：
     * <pre>
     * {
     *     "imei": "...",
     *     "fns": [
     *     {
     *         "no":1,
     *         "mobile":"..."
     *     }
     *     ]
     * }
     * </pre>
     * 
     **/
    public static String getSetFamliyMessageForLongsocket(String imei, List<FamliyNumber> famliyNumberList){
        // Unlike getFamliyNumberStr, an empty list still produces an fns key holding an empty
        // array.
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject object = null; 
        try {
			json.put("imei", imei);
		 
        for (Iterator<FamliyNumber> iterator = famliyNumberList.iterator(); iterator.hasNext();) {
        	FamliyNumber famliyNumber = iterator.next();
        	object = new JSONObject();
        	
					object.put("no", famliyNumber.getNo());
	        	object.put("mobile", famliyNumber.getMobile());
	        	array.put(object);
           
			
		}
        json.put("fns", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return json.toString();
    }
	
    /**
     * 输出： 
     * <pre>
     * "[{\"no\":1,\"mobile\":\"...\"},{\"no\":2,\"mobile\":\"...\"}]"
     * </pre>
     * 空列表时返回空字符串。
     */
	public static String getFamliyNumberStr(List<FamliyNumber> famliyNumberList){
        JSONArray array = null;
        JSONObject object = null;
        // An empty list returns "" rather than "[]", the form getList reads as empty.
        if (famliyNumberList.size() != 0) {
        	array = new JSONArray();
		}else {
			return "";
		}
        for (Iterator<FamliyNumber> iterator = famliyNumberList.iterator(); iterator.hasNext();) {
        	FamliyNumber famliyNumber = iterator.next();
        	object = new JSONObject();
        	try {
				object.put("no", famliyNumber.getNo());
	        	object.put("mobile", famliyNumber.getMobile());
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
	 * @return the numberList
	 */
	public List<FamliyNumber> getNumberList() {
		return numberList;
	}

	/**
	 * @param numberList
	 *            the numberList to set
	 */
	public void setNumberList(List<FamliyNumber> numberList) {
		this.numberList = numberList;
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
