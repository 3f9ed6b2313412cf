/*
 * Request parameters for the changeterminalowner call. The constructor stores credentials, a
 * terminal id, an imei and a username, and serialize writes all five as quoted string pairs.
 */
package com.selravan.kids.extra.net;

public class ChangeTerminalOwnerParams extends Params {
    private String imei;
    private String username;
    private String userkey;
    private String userid;
    private String terminalid;
    /**
     * The argument order (userkey, userid, terminalid, imei, username) differs from the key order
     * in serialize, so callers must match this signature and not the output.
     */
    public ChangeTerminalOwnerParams(String userkey, String userid, String terminalid, String imei, String username) {
        super("changeterminalowner");
        this.imei = imei;
        this.username = username;
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
    }

    @Override
    public int getType()
    {
        return 1038;
    }

    @Override
    protected void serialize() {
        builder.append("\"imei\":\"").append(imei).append("\",\"username\":\"").append(username).append("\",\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid)
                .append("\",\"terminalid\":\"").append(terminalid).append("\"");
    }

}
