/*
 * Stores small settings in private SharedPreferences files, one file per setting group, through
 * paired static setters and getters. Every setter writes with commit, which saves synchronously,
 * and ignores its boolean result. Every getter returns a fixed default when the key is absent.
 */
package com.teldalia.kt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * SharedPreferences save util
 */
public class PreferenceUtil {

    /**
     * @param context
     * @param flag    开启 关闭验证码对话框
     */
    public static void setDialogValidationCodePref(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences("dialog_validation_code_pre", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean("validation_code_boolean", flag);
        et.commit();
    }

    /**
     * False until a value has been saved.
     */
    public static boolean getDialogValidationCodePref(Context context) {
        SharedPreferences sp = context.getSharedPreferences("dialog_validation_code_pre", Context.MODE_PRIVATE);
        return sp.getBoolean("validation_code_boolean", false);
    }


    public static void setUrl(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences("server_url_pre", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("server_url", url);
        et.commit();
        Log.i("tag", "setUrl");
    }

    /**
     * Empty string when no URL has been saved; the value is read once for the log and again for
     * the return.
     */
    public static String getUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("server_url_pre", Context.MODE_PRIVATE);
        Log.i("tag", "-- server_url =" + sp.getString("server_url", ""));
        return sp.getString("server_url", "");
    }

 
    /**
     * Shares the server_url_pre file with setUrl and setUrl3 but writes its own key, so the three
     * URLs never overwrite each other.
     */
    public static void setUrl2(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences("server_url_pre", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("server_url2", url);
        et.commit();
        Log.i("tag", "setUrl2");
    }

    public static String getUrl2(Context context) {
        SharedPreferences sp = context.getSharedPreferences("server_url_pre", Context.MODE_PRIVATE);
        Log.i("tag", "-- server_url2==" + sp.getString("server_url2", ""));
        return sp.getString("server_url2", "");
    }

    public static void setUrl3(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences("server_url_pre", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("server_url3", url);
        et.commit();
        Log.i("tag", "setUrl3");
    }

    public static String getUrl3(Context context) {
        SharedPreferences sp = context.getSharedPreferences("server_url_pre", Context.MODE_PRIVATE);
        Log.i("tag", "-- server_url3==" + sp.getString("server_url3", ""));
        // When unset, this returns the text null rather than an empty string as getUrl and getUrl2
        // do, while the log line shows an empty default.
        return sp.getString("server_url3", "null");
    }


    public static void setSportTarget(Context context, int sportTarget) {
        SharedPreferences sp = context.getSharedPreferences("sport_target_pre", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putInt("sport_target", sportTarget);
        et.commit();
    }

    public static int getSportTarget(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sport_target_pre", Context.MODE_PRIVATE);
        // Returns 1 until setSportTarget has run; the value is a plain int with no range check on
        // either side.
        return sp.getInt("sport_target", 1);
    }


    public static void setTargetBeginTime(Context context, long sportTarget) {
        SharedPreferences sp = context.getSharedPreferences("sport_begin_time_pre", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putLong("sport_begin_time", sportTarget);
        et.commit();
    }

    /**
     * When unset, returns the current time in milliseconds at each call, so two reads of an unset
     * value can differ.
     */
    public static long getTargetBeginTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sport_begin_time_pre", Context.MODE_PRIVATE);
        return sp.getLong("sport_begin_time", Calendar.getInstance().getTimeInMillis());
    }

    /**
     * @param context
     * @param tmp      环境参数温度
     * @param pressure 气压
     */
    public static void setEnviromentValue(Context context, String tmp, String pressure) {
        // Temperature and pressure are written in one commit, so both values are saved together.
        SharedPreferences sp = context.getSharedPreferences("environment_pre", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("temprature", tmp);
        et.putString("pressure", pressure);
        et.commit();
    }

    public static String getEnvironmentTmp(Context context) {
        SharedPreferences sp = context.getSharedPreferences("environment_pre", Context.MODE_PRIVATE);
        // Values are kept as strings; an unset temperature reads as 0 and an unset pressure as
        // 1000.
        String temp = sp.getString("temprature", "0");
        return temp;
    }

    public static String getEnvironmentPressure(Context context) {
        SharedPreferences sp = context.getSharedPreferences("environment_pre", Context.MODE_PRIVATE);
        return sp.getString("pressure", "1000");
    }


}
