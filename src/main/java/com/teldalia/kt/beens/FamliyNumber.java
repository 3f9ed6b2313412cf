package com.teldalia.kt.beens;

/**
 * 亲情号码
 */
public class FamliyNumber {

	private int no;
	private String mobile;

	public FamliyNumber(int no, String mobile) {
		this.no = no;
		this.mobile = mobile;
	}

	public int getNo() {
		return no;
	}

	public String getMobile() {
		return mobile;
	}
}
