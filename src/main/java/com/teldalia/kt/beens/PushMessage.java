/*
 * Base for pushed messages: public fields for the raw payload plus helpers that read a message
 * type from JSON text and unpack the data field into a list of PushMessageText items.
 */
package com.teldalia.kt.beens;

import com.teldalia.kt.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description:推送的数据
 */
public abstract class PushMessage {
	
    private static String TAG="PushMessage";
	public static final int TYPE_TEXT_OF_MSG = 0;

	public static final int TYPE_SOFT_OF_MSG = 1;

	public static final int HAS_READ_FALSE = 0;

	public static final int HAS_READ_TRUE = 1;

	public int type;
	public String content;
	public String timestamp;
	public String data;
	public String user;
	public int hasRead=HAS_READ_FALSE;

	/**
	 * Defaults to TYPE_TEXT_OF_MSG (0) both when the type key is missing and when the text is not
	 * valid JSON.
	 */
	public static int getTypeByJsonStr(String jsonStr) {
		int type = TYPE_TEXT_OF_MSG;
		try {
			JSONObject json = new JSONObject(jsonStr);
			type = json.optInt("type", TYPE_TEXT_OF_MSG);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * Returns null when data is null, empty or not a JSON array; if an element fails partway, the
	 * items parsed before it are returned. Missing fields default to 0 or "", and title uses
	 * optString without a fallback argument.
	 */
	public ArrayList<PushMessageText> parseData2TextList(){
		ArrayList<PushMessageText> textList=null;
        if (data == null || data.equals("")) {
            return textList;
        }
        try {
            JSONArray jsonArray=new JSONArray(data);
            textList=new ArrayList<PushMessageText>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object=jsonArray.getJSONObject(i);
                PushMessageText model=new PushMessageText();
                model.setId(object.optInt("id", 0));
                model.setTitle(object.optString("title"));
                model.setType_text(object.optInt("type",0));
                model.setMessage(object.optString("message", ""));
                model.setTimestamp(object.optString("timestamp", ""));
                textList.add(model);
            }
        } catch (JSONException e) {
        	Log.e(TAG, "parse Data2TextList error");
            e.printStackTrace();
        }
        return textList;
    }

}
