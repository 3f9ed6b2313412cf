package com.wk.interfaces;

/**
 * 回调接口   所有回调都可以用这个接口 
 */
public interface Qry {
	
	/**
	 * 查询   
	 */
	   public void doQuery();
	/**
	 * 判断是否有消息可以提示   
	 */
	   public void showSuggestMsg();
	/**
	 * 成功
	 * @param whatUrl 标志来数据来源
	 * @param result 返回的数据
	 */
	   public void showResult(int whatUrl,Object result);
	/**
	 * 成功或失败
	 * @param whatUrl 标志来数据来源
	 * @param result 是否成功
	 */
	   public void isSucceed(int whatUrl,boolean result);
}
