/*
 * Request parameters for the getalluserterminal call, which asks for the users linked to one
 * terminal.
 */
package com.selravan.kids.extra.net;

public class GetAllUserTerminalParams extends Params{
    private String userkey;
    private String userid;
    private String terminalid;

    public GetAllUserTerminalParams(String userkey, String userid, String terminalid) {
        super("getalluserterminal");
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
    }

    @Override
    public int getType() {
        return 1050;
    }

    @Override
    protected void serialize() {
        // Writes userkey, userid and terminalid as quoted strings; the result arrives as
        // GetAllUserTerminalResult.terminaluserlist.
        builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid)
                .append("\",\"terminalid\":\"").append(terminalid).append("\"");
    }

}
