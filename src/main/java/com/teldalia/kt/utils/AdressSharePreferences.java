/*
 * Stores strings in one private SharedPreferences file and wipes the whole file once ten days have
 * passed since its first write. putValue(String) runs the expiry check before each save. The first
 * write stores the current time under KEY_TIME, and a later write clears every entry, that stamp
 * included, once the stamp is older than the limit; the next save then records a fresh time. Reads
 * skip the check, so old values stay readable until the next write.
 */
package com.teldalia.kt.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AdressSharePreferences {
    private final static String SHARED_PREFERENCES_ADDRESS = "com.example.load.utils.adress";
    private final static String KEY_TIME = "time";
    /**
     * 24 h x 60 min x 60 s x 1000 ms x 10 = 864,000,000 ms, ten days; the product still fits in an
     * int before it widens to long.
     */
    private static final long DEFAULT_SAVE_TIME = 24 * 60 * 60 * 1000 * 10;
    /**
     * 读取sharePreferences中的字符串值 context上下文 key常量 defValue 默认值
     */
    public static String getValue(Context context, String key, String defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_ADDRESS, Context.MODE_PRIVATE);
        String value = sharedPreferences.getString(key, defValue);
        return value;
    }

    /**
     * 将字符串值保存在SharedPreferences context上下文 key常量 value
     */
    public static void putValue(Context context, String key, String value) {
        // A null context makes the call a no-op.
        if(context != null) {
            clearIfExpired(context);
            SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_ADDRESS, Context.MODE_PRIVATE)
                    .edit();
            // String keys share this file with KEY_TIME, so a string stored under "time" would
            // collide with the timestamp.
            sharedPreferences.putString(key, value);
            sharedPreferences.commit();
        }
    }

    /**
     * Returns -1 when context is null, otherwise the stored timestamp or defValue.
     */
    private static long getValue(Context context, long defValue) {
        long value = -1L;
        if (context == null) {
            Log.i("tag", "context == null ");
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_ADDRESS, Context.MODE_PRIVATE);
            value = sharedPreferences.getLong(KEY_TIME, defValue);
        }

        return value;
    }

    private static void putValue(Context context, long value) {
        if(context != null) {
            SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_ADDRESS, Context.MODE_PRIVATE)
                    .edit();
            sharedPreferences.putLong(KEY_TIME, value);
            sharedPreferences.commit();
        }
    }

    /**
     * 清除所有保存的值 context上下文
     */
    private static void delValue(Context context) {
        if(context != null) {
            SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_ADDRESS, Context.MODE_PRIVATE)
                    .edit();
            sharedPreferences.clear(); // 清除所有数据
            sharedPreferences.commit();
        }
    }

    // 首次写入时记录时间，超过保存期限后清空全部数据
    private static void clearIfExpired(Context context) {
        long time = getValue(context, 0L);
        long currentTime = System.currentTimeMillis();
        // 0 is the default when no stamp exists, so this branch records the time of the first
        // write.
        if (time == 0) {
            if (context != null) {
                AdressSharePreferences.putValue(context, currentTime);
            }
        } else {
            // Clearing removes KEY_TIME too, so the next call stamps a new start; the value being
            // saved in this call is written right after, into the emptied file.
            if ((currentTime - time) > DEFAULT_SAVE_TIME) {
                AdressSharePreferences.delValue(context);
            }
        }
    }
}
