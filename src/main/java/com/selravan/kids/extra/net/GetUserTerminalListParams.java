/*
 * Request parameters for the getuserterminallist call, which asks for the users linked to one
 * terminal.
 */
package com.selravan.kids.extra.net;

public class GetUserTerminalListParams extends Params {
    private String userkey;
    private String userid;
    private String terminalid;

    public GetUserTerminalListParams(String userkey, String userid, String terminalid) {
        super("getuserterminallist");
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
    }

    @Override
    public int getType() {
        return 1046;
    }

    @Override
    protected void serialize() {
        // Writes userkey, userid and terminalid as quoted strings; the reply maps onto
        // GetUserTerminalListResult.
        builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid)
                .append("\",\"terminalid\":\"").append(terminalid).append("\"");
    }

}
