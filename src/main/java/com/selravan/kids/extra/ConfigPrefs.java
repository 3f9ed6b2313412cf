package com.selravan.kids.extra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>
 * 此类用于对需要缓存的信息进行配置
 */
public final class ConfigPrefs {

    /** SharedPreferences公共对象 */
    public static SharedPreferences prefs;

    /**
     * 获取指定的键数值信息
     * @param context 上下文环境
     * @param key 缓存键
     */
    public static int getInt(Context context, String key) {
        // The shared file is opened lazily and once; every accessor repeats this check, so any
        // method may be called first.
        if (prefs == null) {
            prefs = context.getSharedPreferences("eqc_kids_config", Context.MODE_PRIVATE);
        }
        // A missing key reads as 1, not 0.
        return prefs.getInt(key, 1);
    }

    /**
     * 存放指定键的数值信息
     * @param context 上下文环境
     * @param key 缓存键
     * @param value 缓存值
     */
    public static void putInt2(Context context, String key, int value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("eqc_kids_config", Context.MODE_PRIVATE);
        }
        // commit() writes synchronously, so this blocks the calling thread until the file is
        // written.
        prefs.edit().putInt(key, value).commit();
    }

    /**
     * 存放指定键的文本信息
     * @param context 上下文环境
     * @param key 缓存键
     * @param value 缓存值
     */
    public static void putString2(Context context, String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("eqc_kids_config", Context.MODE_PRIVATE);
        }
        prefs.edit().putString(key, value).commit();
    }

    /**
     * 获取指定的键文本信息
     * @param context 上下文环境
     * @param key 缓存键
     */
    public static String getString(Context context, String key, String defaultStr) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("eqc_kids_config", Context.MODE_PRIVATE);
        }
        // defaultStr is returned only when the key is absent.
        return prefs.getString(key, defaultStr);
    }
}
