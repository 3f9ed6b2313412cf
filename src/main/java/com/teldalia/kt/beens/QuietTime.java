package com.teldalia.kt.beens;

/**
 * 静音时段
 */
public class QuietTime implements Comparable<QuietTime> {

	private int no;
	private boolean enable;
	private String range;

	public QuietTime(int no, boolean enable, String range) {
		this.no = no;
		this.enable = enable;
		this.range = range;
	}

	public int getNo() {
		return no;
	}

	public boolean getEnable() {
		return enable;
	}

	public String getRange() {
		return range;
	}

	@Override
	public int compareTo(QuietTime another) {
		return no - another.no;
	}
}
