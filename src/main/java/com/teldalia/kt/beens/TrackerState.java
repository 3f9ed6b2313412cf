/*
 * Mutable bean for one tracker: binding and online/enabled codes, family-number and quiet-time
 * settings, firmware version strings and model id. The four-argument constructor fills only the
 * status fields. Everything else stays null until a setter runs, except sVer and produceId, which
 * start as KT01S. Reads and writes of the online code are logged under the tag OnLineCode.
 * toString prints the status and both settings objects but leaves out the versions and model.
 */
package com.teldalia.kt.beens;

import com.teldalia.kt.utils.Log;

public class TrackerState {

    private String imei;
    /**
     * Per the constructor doc, 1 means bound and -1 unbound; the no-argument constructor leaves it
     * at 0.
     */
    private int imeiRelation;
    
    /**
     * The online and enable pairs reuse the values 0 and 1, so a raw int does not show which pair
     * it came from.
     */
    public static final int CODE_OFF_LINE = 0;
    public static final int CODE_ON_LINE = 1;
    public static final int CODE_DISABLE = 0;
    public static final int CODE_ENABLE = 1;
    
    //设备上下线代码，1为上线，0为下线
    private int onLineCode;
    private int isEnable;
    //家庭号码的对象
    private FamliyNumberAllMessage famliyMessage;
    //夜间安静模式对象
    private QuietTimerAllMessage quietMessage;
    //序列号
    private String sVer = Tracker_Produce_Id_KT01S;
    //引导程序版本   B1
    private String bVer;
    //flash 程序版本  F1
    private String fVer;
    //设备的型号 KT01S  KT01L 
    private String produceId  = "KT01S";

    /**
     * These are not final, and sVer's initializer reads KT01S at each construction, so reassigning
     * it changes the default sVer of TrackerState objects made afterwards.
     */
    public static String Tracker_Produce_Id_KT01S = "KT01S";
    public static String Tracker_Produce_Id_KT01L = "KT01L";
    public static String Tracker_Produce_Id_GT02 = "GT02";

    public TrackerState() {
    }

    /**
     * @param imei        设备的IMEI号
     * @param imeiRelation    1代表绑定，－1代表未绑定
     * @param onLineCode    1代表在线，0代表没在线
     * @param isEnable    1代表可用，0代表不可用
     */
    public TrackerState(String imei, int imeiRelation, int onLineCode, int isEnable) {

        // Values are stored as given with no range check, so codes other than 0 or 1 pass through.
        this.imei = imei;
        this.imeiRelation = imeiRelation;
        this.onLineCode = onLineCode;
        this.isEnable = isEnable;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }

    public int getImeiRelation() {
        return imeiRelation;
    }

    public int getOnLineCode() {
        // Logs on every read, so polling this getter fills the log.
        Log.i("OnLineCode","getOnLineCode == " + onLineCode);
        return onLineCode;
    }

    public void setOnLineCode(int onLineCode) {
        Log.i("OnLineCode","setOnLineCode == " + onLineCode);
        this.onLineCode = onLineCode;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public FamliyNumberAllMessage getFamliyMessage() {
        return famliyMessage;
    }

    public void setFamliyMessage(FamliyNumberAllMessage famliyMessage) {
        this.famliyMessage = famliyMessage;
    }

    public QuietTimerAllMessage getQuietMessage() {
        return quietMessage;
    }

    public void setQuietMessage(QuietTimerAllMessage quietMessage) {
        this.quietMessage = quietMessage;
    }

    public String getsVer() {
        return sVer;
    }

    public void setsVer(String sVer) {
        this.sVer = sVer;
    }

    public String getbVer() {
        return bVer;
    }

    public void setbVer(String bVer) {
        this.bVer = bVer;
    }

    public String getfVer() {
        return fVer;
    }

    public void setfVer(String fVer) {
        this.fVer = fVer;
    }

    public void setProduceId(String proId) {
        this.produceId  = proId;
    }
    
    public String getProduceId() {
        return this.produceId;
    }

    public void setImeiRelation(int imeiRelation) {
        this.imeiRelation = imeiRelation;
    }

    @Override
    public String toString() {
        // Nested settings print through their own toString, or as null when unset.
        return "imei:" + imei + ";imeiRelation:" + imeiRelation + ";onLineCode:" + onLineCode + ";isEnable:" + isEnable + ";famliyMessage:" + famliyMessage + ";quietMessage:" + quietMessage;
    }

}
