/*
 * Request parameters for the addterminal call. The constructor stores the device imei, the user
 * credentials, a terminal name and a mobile number, and serialize writes them as quoted JSON
 * key/value pairs into the inherited builder, without enclosing braces.
 */
package com.selravan.kids.extra.net;

public class AddTerminalParams extends Params {
    private String imei;
    private String userkey;
    private String userid;
    private String terminalname;
    private String mobile;

    public AddTerminalParams(String imei, String userkey, String userid,
                             String terminalname, String mobile) {
        super("addterminal");
        this.imei = imei;
        this.userkey = userkey;
        this.userid = userid;
        this.terminalname = terminalname;
        this.mobile = mobile;
    }

    @Override
    public int getType()
    {
        return 1006;
    }

    @Override
    protected void serialize() {
        // Only terminalname passes through escape; the other values are appended as they are, and
        // a null field comes out as the text null inside quotes.
        builder.append("\"imei\":\"").append(imei).append("\",\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid)
        .append("\",\"terminalname\":\"").append(escape(terminalname)).append("\",\"mobile\":\"").append(mobile).append("\"");
    }

}
