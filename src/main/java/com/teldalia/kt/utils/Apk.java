/*
 * Lists the build variants, with current_ver fixed at compile time to one of them.
 */
package com.teldalia.kt.utils;

public class Apk {
	public static enum ApkVers {
		KT01S_TELDALIA,
		KT01S_LEBANON,
		KT01S_ZHONGXING,
		KT01S_FUSHIKANG,
		KT01S_ZHUHAIYUNXUN,
		KT01S_ROMANIA,  //罗马尼亚
	}
	public static final ApkVers current_ver = ApkVers.KT01S_TELDALIA;
}
