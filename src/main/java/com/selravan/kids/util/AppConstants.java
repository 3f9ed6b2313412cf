/*
 * Holds shared storage paths and defaults as public static fields; the three subdirectory paths
 * are built from rootDir once at class load, so reassigning rootDir later does not change them.
 */
package com.selravan.kids.util;

import android.os.Environment;

import java.io.File;

public final class AppConstants {
	
	public static String version = "1.0";
	
	// 应用文件根目录
	public static String rootDir = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + "kidsys";
	
	// 文件缓存目录
	public static String fileDir = rootDir + File.separator + "file/temp";
	
	// 头像目录
	public static String headDir = rootDir + File.separator + "head";
	
	// 头像缓存目录
	public static String headTempDir = rootDir + File.separator + "head/temp";
	
	public static String emptyValue = "";
	
	public static String city = "深圳";
}
