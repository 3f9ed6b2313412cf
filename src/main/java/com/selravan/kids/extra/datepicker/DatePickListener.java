package com.selravan.kids.extra.datepicker;

/** 日期选择结果，month从1开始 */
public interface DatePickListener {
	void onDateSet(int year, int month, int day);
}
