/*
 * String helpers for BLE naming: an MD5 hex digest, slices of it, and a distance estimate from
 * RSSI.
 */
package com.teldalia.kt.ble;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BleUtils {
    /**
     * Hashes the platform-default-charset bytes into 32 lowercase hex characters; returns the
     * input unchanged if MD5 is unavailable.
     */
    public static String EncoderByMd5(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("md5");
            md5.update(str.getBytes());
            byte[] digest = md5.digest();
            str = bytes2Hex(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * byte数组 转换为 16进制
     */
    private static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF and padding keep two digits per byte: -1 gives ff, 10 gives 0a.
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }

    /**
     * 取md5值的前6位并转为大写
     *
     * @param md5Key md5值
     */
    public static String getUartName(String md5Key) {
        md5Key = md5Key.substring(0, 6);
        md5Key = md5Key.toUpperCase();
        return md5Key;
    }

    public static String getYZM(String md5Key) {
        md5Key = md5Key.substring(md5Key.length() - 4);
        return md5Key;

    }

    public static double getRssiMeter(int rssi) {
        // Computes 10^-((rssi + 49.53) / 40.7): -49.53 gives 1.0, -90 gives about 9.9.
        double y = ((double) rssi + 49.53) / 40.7;
        return Math.pow(10, -1 * y);
    }
}
