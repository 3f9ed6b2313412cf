/*
 * Response for getpushnotification: per-terminal counts in terminallist plus a totalcount.
 */
package com.selravan.kids.extra.net;

import java.util.List;

public class GetPushNotificationResult {
    public List<MessageCount> terminallist;
    public int totalcount;

    /**
     * Count entry for one terminal, holding separate user and terminal counts.
     */
    public static class MessageCount{
        public String terminalid;
        public int usercount;
        public int terminalcount;
    }
}
