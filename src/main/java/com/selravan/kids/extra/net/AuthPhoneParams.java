/*
 * Request parameters for the authphone call. They name the user, the phone, the device imei and a
 * log entry, plus an ispass flag, and serialize writes them into the inherited builder in a fixed
 * key order.
 */
package com.selravan.kids.extra.net;

public class AuthPhoneParams extends Params {
    private String userkey;
    private String userid;
    private String phone;
    private String imei;
    private String logid;
    private int ispass;

    /**
     * The constructor takes ispass before logid, the reverse of the order serialize writes them
     * in, so positional callers must follow this signature.
     */
    public AuthPhoneParams(String userkey, String userid, String phone, String imei,int ispass,String logid) {
        super("authphone");
        this.userkey = userkey;
        this.userid = userid;
        this.phone = phone;
        this.imei = imei;
        this.ispass = ispass;
        this.logid = logid;
    }

    @Override
    public int getType()
    {
        return 1035;
    }

    @Override
    protected void serialize() {
        // ispass is appended without quotes, so it goes out as a JSON number; for example, ispass
        // 1 gives "ispass":1, while every other value is a quoted string.
        builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid)
            .append("\",\"phone\":\"").append(phone).append("\",\"imei\":\"").append(imei).append("\",\"logid\":\"")
            .append(logid).append("\",\"ispass\":").append(ispass);
    }
}
