/*
 * Request parameters for the getaccesstoken call, built from a phone number and a channel that
 * callers can read back through the getters.
 */
package com.selravan.kids.extra.net;

public class GetAccessTokenParams extends Params {
    /**
     * isloading is public and serialize never writes it, so it never reaches the request body.
     */
    public boolean isloading;
    private String phonenumber;
    private String channel;

    public GetAccessTokenParams(String phonenumber, String channel) {
        super("getaccesstoken");
        this.phonenumber = phonenumber;
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    @Override
    public int getType() {
        return 1065;
    }

    @Override
    protected void serialize() {
        // Only phonenumber and channel are sent, both as quoted strings.
        builder.append("\"phonenumber\":\"").append(phonenumber).append("\",\"channel\":\"").append(channel).append("\"");
    }
}
