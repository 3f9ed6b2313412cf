package com.selravan.kids.model;

/**
 * 终端信息
 */
public interface TerminalInfo {
	/**
	 * @return 类型
	 */
	public int getType();

	/**
	 * @return 标签
	 */
	public String getLabel();

	/**
	 * @return 个数
	 */
	public int getCount();
}
