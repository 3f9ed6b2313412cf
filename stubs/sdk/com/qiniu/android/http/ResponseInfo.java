/*
 * Stand-in for Qiniu's ResponseInfo: the HTTP status of an upload.
 */
package com.qiniu.android.http;

public final class ResponseInfo {
	public final int statusCode;
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}
}
