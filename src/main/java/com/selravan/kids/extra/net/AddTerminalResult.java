/*
 * Response shape for adding a terminal: a numeric code and a desc text, plus a nested Result with
 * the new link id, owner flag, confirm state and owner phone.
 */
package com.selravan.kids.extra.net;

public class AddTerminalResult {

    public int code;
    public String desc;
    public Result result;
    public static class Result{
        public String userterminalid;
        public int isOwner;
        public int confirmstate;
        public String ownerphone;
    }

}
