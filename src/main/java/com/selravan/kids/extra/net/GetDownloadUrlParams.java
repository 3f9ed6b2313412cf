/*
 * Request parameters for the getdownloadurl call, carrying only a channel value.
 */
package com.selravan.kids.extra.net;

public class GetDownloadUrlParams extends Params{
    private String channel;

    public GetDownloadUrlParams(String channel) {
        super("getdownloadurl");
        this.channel = channel;
    }

    @Override
    public int getType() {
        return 1064;
    }

    @Override
    protected void serialize() {
        // Produces a single pair, for example "channel":"x" for channel x.
        builder.append("\"channel\":\"").append(channel).append("\"");
    }

}
