/*
 * Request parameters for the deleteterminal call, which removes the terminal given by terminalid
 * from the user identified by userkey and userid.
 */
package com.selravan.kids.extra.net;

public class DeleteTerminalParams extends Params {
    private String userkey;
    private String userid;
    private String terminalid;

    public DeleteTerminalParams(String userkey, String userid,
                                String terminalid) {
        super("deleteterminal");
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
    }

    @Override
    public int getType()
    {
        return 1007;
    }

    @Override
    protected void serialize() {
        // Each value is quoted; a null terminalid would be written as "null" rather than left out.
        builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid).append("\",\"terminalid\":\"").append(terminalid).append("\"");
    }

}
