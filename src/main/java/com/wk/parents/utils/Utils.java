package com.wk.parents.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class Utils {

	/** 是否含有空白字符 */
	public static boolean check(String str) {
		return Pattern.compile("\\s").matcher(str).find();
	}

	/** 是否全为相同字符，或全为连续字符（如 123456、abcdef、654321） */
	public static boolean serialAndSameString(String str) {
		if (str == null || str.length() < 2) {
			return false;
		}
		boolean same = true, up = true, down = true;
		for (int i = 1; i < str.length(); i++) {
			int d = str.charAt(i) - str.charAt(i - 1);
			same &= d == 0;
			up &= d == 1;
			down &= d == -1;
		}
		return same || up || down;
	}

	/** 手机号码格式 */
	public static boolean getLocationBoolean(String mobile) {
		return Pattern.matches("^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$", mobile);
	}

	/** 该年二月的天数 */
	public static int judgeDay(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
	}

	/** "yyyy-MM-dd" 转为毫秒 */
	public static long fromDateStringToLongs(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 下载文件，失败返回null */
	public static InputStream downFile(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() == 200) {
				return conn.getInputStream();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 写入文件 */
	public static boolean writeFile(String path, InputStream is) {
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(path);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			new File(path).delete();
			return false;
		} finally {
			try {
				is.close();
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
