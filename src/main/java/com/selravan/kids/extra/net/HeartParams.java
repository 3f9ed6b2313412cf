/*
 * Request parameters for the heart call, sending only the user's key and id.
 */
package com.selravan.kids.extra.net;

public class HeartParams extends Params{
    private String userkey;
    private String userid;

    public HeartParams(String userkey, String userid) {
        super("heart");
        this.userkey = userkey;
        this.userid = userid;
    }

    @Override
    public int getType() {
        return 1060;
    }

    @Override
    protected void serialize() {
        // Writes two quoted pairs and nothing else, so each call produces the same body for the
        // same user.
        builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid).append("\"");
    }
}
