/*
 * Callbacks through which the SDK reports login, registration and network outcomes to callers.
 */
package com.daldario.kt.sdk;

public interface ILoveNetWork {
	public void netErr();

	public void netOverDute();

	public void requestErr(int resp,String mess);
	
	public void getNetSucceed();
	
	public void serverErr();
}
