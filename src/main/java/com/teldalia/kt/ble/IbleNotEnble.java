/*
 * Callback with one method for reporting that Bluetooth is off.
 */
package com.teldalia.kt.ble;

public interface IbleNotEnble {
    /**
     * 提示没有打开蓝牙
     */
     void notEnble();
}
