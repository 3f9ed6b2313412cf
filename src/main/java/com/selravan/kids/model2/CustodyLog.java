package com.selravan.kids.model2;

/**
 * Plain record of one custody log entry: its text, time, device imei, terminal name and an int
 * status.
 */
public final class CustodyLog {
    public String content;
    public String time;
    public String imei;
    public String terminalName;
    public int status;
}
