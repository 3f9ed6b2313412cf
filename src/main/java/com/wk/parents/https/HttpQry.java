package com.wk.parents.https;

import com.loopj.android.http.RequestParams;

/**
 * 一次请求：标识、地址和参数
 */
public class HttpQry {
	public int id;
	public String url;
	public RequestParams params;

	public HttpQry(int id, String url, RequestParams params) {
		this.id = id;
		this.url = url;
		this.params = params;
	}
}
