/*
 * Request parameters for the getfencinglist call, which asks for the fences of one terminal.
 */
package com.selravan.kids.extra.net;

public class FencingListParams extends Params {

    private String userkey;
    private String terminalid;

    public FencingListParams(String userkey, String terminalid) {
        super("getfencinglist");
        this.userkey = userkey;
        this.terminalid = terminalid;
    }

    @Override
    public int getType()
    {
        return 1010;
    }

    @Override
    protected void serialize() {
        // Only userkey and terminalid are sent; this request has no userid key.
        builder.append("\"userkey\":\"").append(userkey).append("\",\"terminalid\":\"").append(terminalid).append("\"");
    }

}
