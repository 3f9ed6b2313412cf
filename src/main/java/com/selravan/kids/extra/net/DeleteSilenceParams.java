/*
 * Request parameters for the deletesilence call. It targets one silence entry, by silenceid, on
 * one terminal for the given user.
 */
package com.selravan.kids.extra.net;

public class DeleteSilenceParams extends Params {
    private String userkey;
    private String userid;
    private String terminalid;
    private String silenceid;
    public DeleteSilenceParams(String userkey, String userid, String terminalid, String silenceid) {
        super("deletesilence");
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
        this.silenceid = silenceid;
    }

    @Override
    public int getType()
    {
        return 1028;
    }

    @Override
    protected void serialize() {
        // Writes four quoted string pairs; silenceid is passed to the server as a string even if
        // it holds digits.
        builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid)
        .append("\",\"terminalid\":\"").append(terminalid).append("\",\"silenceid\":\"").append(silenceid).append("\"");
    }

}
