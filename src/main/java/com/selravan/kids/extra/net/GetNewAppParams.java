/*
 * Request parameters for the getnewapp call. It sends the current version, the channel and a
 * numeric system value.
 */
package com.selravan.kids.extra.net;

public class GetNewAppParams extends Params {
    private String ver;
    private String channel;
    private int system;

    public GetNewAppParams(int system,String ver, String channel) {
        super("getnewapp");
        this.system = system;
        this.ver = ver;
        this.channel = channel;
    }

    @Override
    public int getType()
    {
        return 1047;
    }

    @Override
    protected void serialize() {
        // system is written unquoted and the others quoted; for example, system 1, version 2.0 and
        // channel x give "ver":"2.0","channel":"x","system":1.
        builder.append("\"ver\":\"").append(ver).append("\",\"channel\":\"").append(channel).append("\",\"system\":").append(system);
    }

}
