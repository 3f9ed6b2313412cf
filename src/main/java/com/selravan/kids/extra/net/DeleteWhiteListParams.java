/*
 * Request parameters for the deletewhitelist call. It removes the entry phoneid from the list of
 * terminal terminalid for the given user.
 */
package com.selravan.kids.extra.net;

public class DeleteWhiteListParams extends Params{
    private String userkey;
    private String userid;
    private String terminalid;
    private String phoneid;

    public DeleteWhiteListParams(String userkey, String userid, String terminalid, String phoneid) {
        super("deletewhitelist");
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
        this.phoneid = phoneid;
    }

    @Override
    public int getType() {
        return 1024;
    }

    @Override
    protected void serialize() {
        // Writes userkey, userid, terminalid and phoneid as quoted strings in that order.
        builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid)
                .append("\",\"terminalid\":\"").append(terminalid).append("\",\"phoneid\":\"").append(phoneid).append("\"");
    }

}
