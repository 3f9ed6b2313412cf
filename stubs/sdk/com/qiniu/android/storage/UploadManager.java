/*
 * Stand-in for Qiniu's UploadManager. The served SDK uploads to Qiniu's own fixed addresses;
 * this one posts the file (multipart, with its key and token) to the campus server at
 * Path.ROOT + "/upload", the one address setting of the campus app, and hands the JSON reply
 * (the server answers {success, download_url}) to the completion handler.
 */
package com.qiniu.android.storage;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.wk.parents.https.Path;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadManager {
	private final AsyncHttpClient client = new AsyncHttpClient();

	public void put(File file, final String key, String token, final UpCompletionHandler handler,
			Object options) {
		RequestParams params = new RequestParams();
		params.put("key", key);
		params.put("token", token);
		try {
			params.put("file", file);
		} catch (FileNotFoundException e) {
			handler.complete(key, new ResponseInfo(-1, e.toString()), null);
			return;
		}
		client.post(Path.ROOT + "/upload", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				handler.complete(key, new ResponseInfo(statusCode, null), response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				handler.complete(key, new ResponseInfo(statusCode, String.valueOf(throwable)), null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				handler.complete(key, new ResponseInfo(statusCode, String.valueOf(throwable)), null);
			}
		});
	}
}
