package com.selravan.kids.extra.dialog;

/**
 * 两个输入框的输入回调
 * 
 */
public interface DualInputCallback {

	/**
	 * 两个输入框的回调结果
	 * 
	 * @param input1
	 *            第一个输入框结果
	 * @param input2
	 *            第二个输入框结果
	 */
	void onInputPair(String input1, String input2);
}
