/*
 * Concrete push message for text items: parsePushMessageText builds one from JSON, tagging it with
 * the user stored in shared preferences and marking it unread, and the same class is the element
 * type that PushMessage.parseData2TextList fills from the data field.
 */
package com.teldalia.kt.beens;

import android.content.Context;

import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageText extends PushMessage implements Serializable {

    private static final long serialVersionUID = -1181371523316736720L;
    
    private static final String TAG="PushMessageText";
    
    private int id;
    private String title;
    private int type_text;
    private String message;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getType_text() {
        return type_text;
    }
    public void setType_text(int type_text) {
        this.type_text = type_text;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    
    /**
     * @return the timestamp
     */
    public String getTimestamp() {
        return timestamp;
    }
    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    
    /**
     * hasRead is inherited; HAS_READ_FALSE and HAS_READ_TRUE are the values the parent defines for
     * it.
     */
    public void setHasRead(int hasRead){
        this.hasRead=hasRead;
    }
    public int getHasRead(){
        return this.hasRead;
    }
    @Override
    public String toString() {
        // Prints only inherited payload fields; id, title, type_text and message are left out.
        return "PushMessageText [content=" + content + ", type=" + type
                + ", timestamp=" + timestamp + ", data=" + data + "]";
    }
    
    /**
     * Returns null when jsonStr is not valid JSON, since the object is created only after parsing
     * succeeds; missing keys default to "" or 0. data is kept as a string, so it can later be
     * handed to parseData2TextList.
     */
    public static PushMessage parsePushMessageText(Context context, String jsonStr){
    	PushMessageText mDBCallLog =null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            mDBCallLog = new PushMessageText();
            mDBCallLog.user = Utils.getStringSharedPreferences(context, "key_user");
            mDBCallLog.content = json.optString("content", "");
            mDBCallLog.type = json.optInt("type", 0);
            mDBCallLog.timestamp = json.optString("timestamp", "");
            mDBCallLog.data = json.optString("data", "");
            mDBCallLog.hasRead=HAS_READ_FALSE;
        } catch (JSONException e) {
        	Log.e(TAG,"parsePushMessageText ecetion");
            e.printStackTrace();
            return mDBCallLog;
        }
        Log.i(TAG, mDBCallLog.toString());
        return mDBCallLog;
    }

}
