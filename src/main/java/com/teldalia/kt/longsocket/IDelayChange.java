package com.teldalia.kt.longsocket;

/**
 * 延时队列中的请求到期（服务器未在时限内应答）时的处理
 */
public interface IDelayChange {

	void endDelay();
}
