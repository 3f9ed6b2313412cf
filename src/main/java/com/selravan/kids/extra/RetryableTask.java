/*
 * Base class for a keyed task that delivers a location result by index. Each isExhausted call uses
 * one of ten retries, so the eleventh call returns true.
 */
package com.selravan.kids.extra;

import com.selravan.kids.extra.net.LocationResult;

public abstract class RetryableTask {
	
	public RetryableTask(String key) {
		this.key = key;
	}
	
	public final synchronized boolean isExhausted(){
	    retriesLeft--;
	    return retriesLeft < 0;
	}
	
	public abstract void onResult(int index, LocationResult result);
	
	public String key;
	public boolean enabled = true;
	public int index = -1;
	public boolean loading;
	public int retriesLeft = 10;
}
