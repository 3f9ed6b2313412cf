/*
 * One owner log entry: its logid, device, phone, time, terminal and a numeric status.
 */
package com.selravan.kids.extra.net;

public class GetOwnerLogResult {
    public String logid;
    public String imei;
    public String phone;
    public String time;
    public String terminalid;
    public int status;
}
