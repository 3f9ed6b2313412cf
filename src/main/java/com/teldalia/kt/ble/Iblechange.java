package com.teldalia.kt.ble;

/**
 * change gets the raw RSSI per match; hasNoFindBle comes from the timeout.
 */
public interface Iblechange {
    /**
     * 数值改变
     * @param rssi
     */
    void change(int rssi);

    /**
     * 没有找到这个蓝牙
     */
    void hasNoFindBle();
}
