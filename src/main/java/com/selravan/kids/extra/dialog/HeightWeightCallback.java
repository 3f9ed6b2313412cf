package com.selravan.kids.extra.dialog;

/**
 * 身高体重输入回调
 * 
 */
public interface HeightWeightCallback {

	/**
	 * 身高体重回调结果
	 * 
	 * @param height
	 *            身高
	 * @param weight
	 *            体重
	 */
	void onInputPair(String height, String weight);
}
