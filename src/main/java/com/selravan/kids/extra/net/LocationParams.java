/*
 * Request parameters for the location call on a single terminal, sending only userkey and
 * terminalid.
 */
package com.selravan.kids.extra.net;

public class LocationParams extends Params{
    private String userkey;
    private String terminalid;

    public LocationParams(String userkey, String terminalid) {
        super("location");
        this.userkey = userkey;
        this.terminalid = terminalid;
    }

    @Override
    public int getType()
    {
        return 1008;
    }

    @Override
    protected void serialize() {
        // No userid is sent; both values are quoted strings.
        builder.append("\"userkey\":\"").append(userkey).append("\",\"terminalid\":\"").append(terminalid).append("\"");
    }

}
