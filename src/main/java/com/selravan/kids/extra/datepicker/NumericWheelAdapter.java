package com.selravan.kids.extra.datepicker;

/**
 * 滚轮的数字项：从min到max
 */
public class NumericWheelAdapter {
	private final int min;
	private final int max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public int getItemsCount() {
		return max - min + 1;
	}

	public int getValue(int index) {
		return min + index;
	}

	public String getItem(int index) {
		int value = getValue(index);
		return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
	}

	/** 值所在的项，不在范围内时为-1 */
	public int indexOf(int value) {
		return value < min || value > max ? -1 : value - min;
	}
}
