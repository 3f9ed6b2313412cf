/*
 * Request parameters for the getpushnotification call, identified only by the user's key and id.
 */
package com.selravan.kids.extra.net;

public class GetPushNotificationParams extends Params{
    private String userkey;
    private String userid;
    public GetPushNotificationParams(String userkey, String userid) {
        super("getpushnotification");
        this.userkey = userkey;
        this.userid = userid;
    }

    @Override
    public int getType() {
        return 1044;
    }

    @Override
    protected void serialize() {
        // Writes just two quoted pairs, userkey and userid.
        builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid).append("\"");
    }

}
