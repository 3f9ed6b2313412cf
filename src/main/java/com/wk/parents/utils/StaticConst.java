package com.wk.parents.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间常量与格式
 */
public class StaticConst {

	/** 秒级时间戳转为 "yyyy-MM-dd HH:mm:ss"，0 为空 */
	public static String myGetTime(long time) {
		if (time == 0) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000));
	}

	/** 当前时间 "yyyy-MM-dd HH:mm:ss" */
	public static String getSystemTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 当前日期 "yyyy-MM-dd" */
	public static String getSystemTimeY() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
