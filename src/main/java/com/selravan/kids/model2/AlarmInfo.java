package com.selravan.kids.model2;

/** 闹钟：queryalarm返回的一项 */
public final class AlarmInfo {
    public String alarmId;
    public String time;
    public int ringId, isOpen, week;
}
