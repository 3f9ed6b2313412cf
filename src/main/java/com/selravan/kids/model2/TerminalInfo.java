package com.selravan.kids.model2;

/**
 * Plain holder for a device imei and phone, with int state, type and time values.
 */
public final class TerminalInfo {
    public String imei;
    public String phone;
    public int state, type, time;
}
