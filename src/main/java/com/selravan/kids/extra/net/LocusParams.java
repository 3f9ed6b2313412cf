/*
 * Request parameters for the locus call: a terminal's track between begintime and endtime,
 * filtered by positiontype.
 */
package com.selravan.kids.extra.net;

public class LocusParams extends Params{
    private String userkey;
    private String terminalid;
    private String begintime;
    private String endtime;
    private int positiontype;

    public LocusParams(String userkey, String terminalid, String begintime,
                       String endtime, int positiontype) {
        super("locus");
        this.userkey = userkey;
        this.terminalid = terminalid;
        this.begintime = begintime;
        this.endtime = endtime;
        this.positiontype = positiontype;
    }

    @Override
    public int getType()
    {
        return 1009;
    }

    @Override
    protected void serialize() {
        // The time bounds are quoted strings passed through as given, and positiontype is written
        // unquoted; for example, type 2 gives "positiontype":2.
        builder.append("\"userkey\":\"").append(userkey)
                .append("\",\"terminalid\":\"").append(terminalid).append("\",\"begintime\":\"").append(begintime)
                .append("\",\"endtime\":\"").append(endtime).append("\",\"positiontype\":").append(positiontype);
    }

}
