package com.teldalia.kt.utils;

public class Products {
    /**
     * KT01
     */
    public final static String PRO_KT01 = "kt01";

    public final static String PRO_KT01_H0 = "kt01_h0";

    /**
     * 根据产品ID判断是否含有碰撞功能
     *
     * @param proId
     * @return true 此产品含有碰撞功能，false 此产品没有碰撞功能
     */
    public static boolean isHitProduce(String proId) {
        // Every product ID except "kt01_h0", null included, is treated as having the collision
        // feature.
        return !Products.PRO_KT01_H0.equals(proId);
    }
}
