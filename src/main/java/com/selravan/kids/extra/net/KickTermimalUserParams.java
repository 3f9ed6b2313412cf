/*
 * Request parameters for the kickterminaluser call. It names the user to remove from a terminal,
 * along with the calling user's credentials.
 */
package com.selravan.kids.extra.net;

public class KickTermimalUserParams extends Params {
    private String username;
    private String userkey;
    private String userid;
    private String terminalid;

    /**
     * username comes first in the constructor but third in serialize, so positional arguments must
     * follow this signature.
     */
    public KickTermimalUserParams(String username, String userkey, String userid, String terminalid) {
        super("kickterminaluser");
        this.username = username;
        this.userkey = userkey;
        this.userid = userid;
        this.terminalid = terminalid;
    }

    @Override
    public int getType() {
        return 1051;
    }

    @Override
    protected void serialize() {
        // Keys go out as userkey, userid, username, terminalid, all quoted.
        builder.append("\"userkey\":\"").append(userkey).append("\",\"userid\":\"").append(userid)
                .append("\",\"username\":\"").append(username).append("\",\"terminalid\":\"").append(terminalid).append("\"");
    }
}
