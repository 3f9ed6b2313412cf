package com.selravan.kids.extra.datepicker;

public interface DatePickListener {
	/** month从1开始 */
	void onDateSet(int year, int month, int day);
}
