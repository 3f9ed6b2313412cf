/*
 * Holds a code's creation time, kept as an unparsed string, and its survival value, built from a
 * JSON object string.
 */
package com.teldalia.kt.beens;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码
 *
 */
public class ValidationCode {
	
    private String createdTime;
    private int survival;
	private String jsonStr;
	
	public ValidationCode(String createdTime, int survival) {
	    this.createdTime = createdTime;
	    this.survival = survival;
    }

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public int getSurvival() {
		return survival;
	}

	public void setSurvival(int survival) {
		this.survival = survival;
	}

	/**
	 * Returns null when the text is not a valid JSON object; missing keys give an empty
	 * createdTime and survival 0.
	 */
	public static ValidationCode parseJsonStr2Code(String jsonStr){
		ValidationCode validationCode = null;
		try {
			JSONObject obj = new JSONObject(jsonStr);
			String createdTime = obj.optString("createdTime","");
			int survival = obj.optInt("survival",0);
			validationCode = new ValidationCode(createdTime, survival);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return validationCode;
	}

}
