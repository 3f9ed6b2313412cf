package com.selravan.kids.extra.datepicker;

public interface OnDateSelectedListener {
	/** date: yyyyMMddHHmmss */
	void onDateSelected(String date);
}
