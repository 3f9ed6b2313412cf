/*
 * Plain holder for one integer monitor state, with no behaviour.
 */
package com.selravan.kids.extra.net;

public class SetMonitorResult {
	public int state;//0：关闭1：开启
}
