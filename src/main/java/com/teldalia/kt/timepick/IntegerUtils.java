package com.teldalia.kt.timepick;

/**
 * 滚轮中带单位的数字文字（如 "08时"）与数值互转
 */
public class IntegerUtils {

	/** 文字中的数字，没有数字时为 0 */
	public static int numsOfString(String str) {
		String digits = str == null ? "" : str.replaceAll("[^0-9]", "");
		return "".equals(digits) ? 0 : Integer.parseInt(digits);
	}

	/** 数值在数组中的位置，找不到时为 0 */
	public static int indexOfArray(int value, String[] array) {
		for (int i = 0; i < array.length; i++) {
			if (numsOfString(array[i]) == value) {
				return i;
			}
		}
		return 0;
	}
}
