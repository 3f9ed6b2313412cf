/*
 * Request parameters for the deleteownerlog call, which identifies one log entry by logid along
 * with the user's key and id.
 */
package com.selravan.kids.extra.net;

public class DeleteOwnerLogParams extends Params {
    private String userkey;
    private String userid;
    private String logid;

    public DeleteOwnerLogParams(String userkey, String userid, String logid) {
        super("deleteownerlog");
        this.userkey = userkey;
        this.userid = userid;
        this.logid = logid;
    }

    @Override
    public int getType()
    {
        return 1045;
    }

    @Override
    protected void serialize() {
        // All three values are written as quoted strings in userkey, userid, logid order.
        builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid)
        .append("\",\"logid\":\"").append(logid).append("\"");
    }

}
