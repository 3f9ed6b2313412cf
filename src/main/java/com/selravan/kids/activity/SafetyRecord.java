/*
 * Plain mutable record of public fields with no methods, grouping identity, contact, shape, status
 * and timing values for one safety entry.
 */
package com.selravan.kids.activity;

public final class SafetyRecord {
    public int id;
    public String title;
    public String name;
    public String phone;
    public int type;
    public long time;
    public String address;
    public int radius;
    public String length;
    public String width;
    public String points;
    public int status;
    public int mode;
    public int count;
    public int flag, level, notice;
    public String detail, shape, extra;
}
