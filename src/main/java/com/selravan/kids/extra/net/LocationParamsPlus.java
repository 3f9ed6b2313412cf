/*
 * Request parameters for the location call on several terminals at once. The ids are packed into
 * one comma-separated terminalid value.
 */
package com.selravan.kids.extra.net;

public class LocationParamsPlus extends Params {
    private String userkey;
    private String terminalids[];

    public LocationParamsPlus(String userkey, String terminalids[]) {
        // Uses the same location name as LocationParams but reports its own type, 1039.
        super("location");
        this.userkey = userkey;
        this.terminalids = terminalids;
    }

    @Override
    public int getType()
    {
        return 1039;
    }

    @Override
    protected void serialize() {
        // The opening quote of terminalid is written here and closed only after the loop, so every
        // id lands inside one string.
        builder.append("\"userkey\":\"").append(userkey).append("\",\"terminalid\":\"");
        // terminalids must not be null or the loop throws; for ["a","b"] the loop writes a,b, and
        // the trailing comma is then removed, giving "terminalid":"a,b".
        for(String terminalid : terminalids)
            builder.append(terminalid).append(",");
        // drop the trailing comma
        if (terminalids.length > 0)
            builder.deleteCharAt(builder.length()-1);
        // For an empty array nothing is deleted, so the result is "terminalid":"".
        builder.append("\"");
    }

}
