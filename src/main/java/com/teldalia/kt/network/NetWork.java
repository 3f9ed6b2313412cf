/*
 * Sends HTTP requests through one shared AQuery instance and turns each JSON reply into callbacks.
 * Every public method builds an AjaxCallback. A non-null JSONObject goes to parseNetMessage, or to
 * parseUploadNetMessage for the upload variants, and a null result goes to netErr. parseNetMessage
 * switches on the "ret" code. Success calls INetWork.getNetSucceed. Code 100401 logs in again with
 * credentials from shared preferences by calling loadMessage. Other error codes show a toast and
 * dismiss the dialog when one is passed, and notify the optional ILoveNetWork listener. The login
 * request also saves the first Set-Cookie header and the returned user id into shared preferences.
 */
package com.teldalia.kt.network;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.daldario.kt.sdk.ILoveNetWork;
import com.teldalia.kt.R;
import com.teldalia.kt.utils.DES;
import com.teldalia.kt.utils.Log;
import com.teldalia.kt.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class NetWork {

	/**
	 * Created on first use from the application context and then reused by every request, so it
	 * never keeps the first caller's Activity alive.
	 */
	private static AQuery aQuery;
	
	public static final int CODE_SUCCEED       = 0;      //成功返回
	public static final int CODE_NO_LOAD       = 100401; //未登陆或登陆超时
	public static final int CODE_SERVER_ERR    = 100500; //服务器出现错误
	public static final int CODE_FILE_ERR      = 200000; //文件处理失败
	public static final int CODE_FILE_ERR_20000= 20000; //文件处理失败
	/**单条消息类型的错误编码*/
	public static final int CODE_MESSAGE       = 100001;
	public static final int CODE_MESSAGE_ERR   = 200001; //单条消息类型的错误编码

	/**
	 * Same login request with no ILoveNetWork, so failures reach the user only through the toast
	 * shown when a dialog is present.
	 */
	public static void loadMessage(final String urlStr, Map<String, String> params,
			final Context content, final Dialog dialog,
			final INetWork inetwork) {
		loadMessage(urlStr, params, content, dialog, null, inetwork);
	}
	/**
	 * 登陆网络操作
	 * @param urlStr
	 * @param params
	 * @param content
	 * @param dialog
	 * @param iLove
	 * @param inetwork
	 */
	public static void loadMessage(final String urlStr, Map<String, String> params,
			final Context content, final Dialog dialog, ILoveNetWork iLove, 
			final INetWork inetwork) {
		// Runs when AQuery delivers the reply; object is null when the request failed or the body
		// was not JSON.
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				// Only the first Set-Cookie header is kept, because the loop breaks after storing
				// it under the "Cookie" preference key.
				for (Header h : status.getHeaders()) {
					if (h.getName().equals("Set-Cookie")) {
						Log.e("tag", "Set-Cookie received");
						Utils.setSharedPreferencesAll(content, h.getValue(),
								"Cookie");
						break;
					}
				}

				if (null != object) {
					Log.e("tag", object.toString());
					try {
						// A reply without "data" or "data.id" throws JSONException here. The
						// exception is only printed, so parseNetMessage below still runs and the
						// stored userID keeps its old value.
						String str = object.getJSONObject("data").getString(
								"id");
						if (str != null) {
							Utils.setSharedPreferencesAll(content, str,
									"userID");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					parseNetMessage(object, content, dialog, iLove, inetwork);
				} else {
					netErr(status, content, dialog, iLove);
				}
				// Marks the status invalid so AQuery does not cache this response; each call site
				// here does the same except the expire variant.
				status.invalidate();
			}
		};
		cb.header("Accept", "application/json");
		cb.header("connection", "keep-alive");
		// Passing a parameter map makes AQuery send the fields as a form POST.
		getAQuery(content).ajax(urlStr, params, JSONObject.class, cb);
		Log.d("tag", "asd:" + urlStr);
	}

	/**
	 * Registration without an ILoveNetWork listener; errors surface only as toasts.
	 */
	public static void registerNetWork(final String urlStr, Map<String, String> params,
			final Context context, final Dialog dialog,final INetWork inetwork) {
		registerNetWork(urlStr, params, context, dialog, null, inetwork);
	}
	/**
	 * 注册网络操作
	 * @param urlStr
	 * @param params
	 * @param context
	 * @param dialog
	 * @param iLove
	 * @param inetwork
	 */
	public static void registerNetWork(final String urlStr, Map<String, String> params,
			final Context context, final Dialog dialog, 
			ILoveNetWork iLove, final INetWork inetwork) {

		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				// The dialog is dismissed before parsing, but the reference stays non-null, so the
				// error branches of parseNetMessage still show their toasts.
				if (null != object) {
					if (dialog != null) {
						dialog.dismiss();
					}
					Log.e("tag", object.toString());
					parseNetMessage(object, context, dialog, iLove, inetwork);
				} else {
					netErr(status, context, dialog, iLove);
					Log.i("LogInActivity", "code=="+status.getCode()+"/error=="+status.getError());
				}
				status.invalidate();
			}
		};
		cb.header("Accept", "application/json");
		getAQuery(context).ajax(urlStr, params, JSONObject.class, cb);
		Log.d("tag", urlStr);
	}

	public static void modifyPasswordNetWork(final String urlStr, Map<String, String> params,
			final Context content, final Dialog dialog,final INetWork inetwork) {
		modifyPasswordNetWork(urlStr, params, content, dialog, null, inetwork);
	}
	/**
	 * 修改密码网络操作
	 * @param urlStr
	 * @param params
	 * @param content
	 * @param dialog
	 * @param iLove
	 * @param inetwork
	 */
	public static void modifyPasswordNetWork(final String urlStr, Map<String, String> params,
			final Context content, final Dialog dialog, ILoveNetWork iLove, final INetWork inetwork) {
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				if (null != object) {
					if (dialog != null) {
						dialog.dismiss();
					}
					Log.e("tag", object.toString());
					parseNetMessage(object, content, dialog, iLove, inetwork);
				} else {
					netErr(status, content, dialog, iLove);
				}
				status.invalidate();
			}
		};
		cb.header("Accept", "application/json");
		getAQuery(content).ajax(urlStr, params, JSONObject.class, cb);
		Log.d("tag", urlStr);
	}

	/**
	 * GET request that carries the headers Utils.addHeader puts on the callback, and passes no
	 * ILoveNetWork to the parser or to netErr.
	 */
	public static void getNetWork(final String urlStr, final Context context,
			final Dialog dialog, final INetWork inetwork) {
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				if (null != object) {
					Log.e("tag", object.toString());
					parseNetMessage(object, context, dialog, null, inetwork);
				} else {
					netErr(status, context, dialog);
				}
				status.invalidate();
			}
		};
		Utils.addHeader(cb, context);
		cb.header("connection", "keep-alive");
		getAQuery(context).ajax(urlStr, JSONObject.class, cb);
		Log.d("tag", urlStr);
	}

	public static void getNetWork(final String urlStr, final Context context,
			final Dialog dialog, ILoveNetWork iLove, final INetWork inetwork) {
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				if (null != object) {
					Log.e("tag", object.toString());
					parseNetMessage(object, context, dialog, iLove, inetwork);
				} else {
					netErr(status, context, dialog, iLove);
				}
				status.invalidate();
			}
		};
		Utils.addHeader(cb, context);
		cb.header("connection", "keep-alive");
		getAQuery(context).ajax(urlStr, JSONObject.class, cb);
		Log.d("tag", urlStr);
	}

	/**
	 * Upload-style GET whose reply is judged by its "c" field rather than "ret"; see
	 * parseUploadNetMessage.
	 */
	public static void getNetWorkUpload(final String urlStr,
			final Context context, final Dialog dialog, final INetWork inetwork) {
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				if (null != object) {
					Log.e("tag", object.toString());
					parseUploadNetMessage(object, context, dialog, inetwork);
				} else {
					netErr(status, context, dialog);
				}
				status.invalidate();
			}
		};
		// setTimeout is static on AjaxCallback, so the 8000 ms limit also applies to later
		// requests made by any method here.
		AjaxCallback.setTimeout(8 * 1000);
		getAQuery(context).ajax(urlStr, JSONObject.class, cb);
		Log.d("tag", urlStr);
	}

	/**
	 * The iLove argument is accepted but not passed on; both outcomes are handled exactly as in
	 * the overload above.
	 */
	public static void getNetWorkUpload(final String urlStr,
			final Context context, final Dialog dialog, ILoveNetWork iLove, final INetWork inetwork) {
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				if (null != object) {
					Log.e("tag", object.toString());
					parseUploadNetMessage(object, context, dialog, inetwork);
				} else {
					netErr(status, context, dialog);
				}
				status.invalidate();
			}
		};
		AjaxCallback.setTimeout(8 * 1000);
		getAQuery(context).ajax(urlStr, JSONObject.class, cb);
		Log.d("tag", urlStr);
	}

	/**
	 * query网络请求
	 * 
	 * @param urlStr
	 * @param context
	 * @param dialog
	 * @param expire
	 * @param inetwork
	 */
	public static void getNetWork(final String urlStr, final Context context,
			final Dialog dialog, final long expire, final INetWork inetwork) {
		// Cached query with no ILoveNetWork listener.
		getNetWork(urlStr, context, dialog, expire, null, inetwork);
	}
	/**
	 * query网络请求
	 * @param urlStr
	 * @param context
	 * @param dialog
	 * @param expire
	 * @param iLove
	 * @param inetwork
	 */
	public static void getNetWork(final String urlStr, final Context context,
			final Dialog dialog, final long expire, final ILoveNetWork iLove, final INetWork inetwork) {
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				if (null != object) {
					Log.e("tag", object.toString());
					parseNetMessage(object, context, dialog, iLove, inetwork);
				} else {
					netErr(status, context, dialog, iLove);
				}
			}
		};
		Utils.addHeader(cb, context);
		cb.header("connection", "keep-alive");
		// The expire value goes to AQuery as a cache age in milliseconds, so a cached reply
		// younger than that can be returned without a network call.
		getAQuery(context).ajax(urlStr, JSONObject.class, expire, cb);
		Log.d("tag", urlStr);
	}

	/**
	 * PUT request whose body is the JSON text of input, built by jsonEntity.
	 */
	public static void putNetWork(final String urlStr, JSONObject input,
			final Context content, final Dialog dialog, final INetWork inetwork) {
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				Log.e("tag", "the requested web address:" + url);
				if (null != object) {
					Log.e("tag", object.toString());
					parseNetMessage(object, content, dialog,null, inetwork);
				} else {
					netErr(status, content, dialog);
				}
				status.invalidate();
			}
		};
		Utils.addHeader(cb, content);
		cb.header("connection", "keep-alive");
		// The content type is given to AQuery's put together with the raw entity, so no form
		// encoding takes place.
		getAQuery(content).put(urlStr, "application/json", jsonEntity(input), JSONObject.class, cb);
		Log.d("tag", urlStr);
	}

	/**
	 * post网络请求
	 * 
	 * @param urlStr
	 * @param input
	 * @param content
	 * @param dialog
	 * @param inetwork
	 */
	public static void postNetJSONObject(final String urlStr,
			JSONObject input, final Context content, final Dialog dialog,
			final INetWork inetwork) {
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				Log.e("tag", "the requested web address:" + url);
				if (null != object) {
					Log.e("tag", object.toString());
					parseNetMessage(object, content, dialog, null, inetwork);
				} else {
					netErr(status, content, dialog);
				}
				status.invalidate();
			}
		};
		Utils.addHeader(cb, content);
		Map<String, Object> params = new HashMap<String, Object>();
		// Under the POST_ENTITY key AQuery sends this entity as the raw request body instead of
		// encoding the map as form fields.
		params.put(Constants.POST_ENTITY, jsonEntity(input));
		cb.header("Content-Type", "application/json");
		getAQuery(content).ajax(urlStr, params, JSONObject.class, cb);
		Log.d("tag", urlStr);
	}

	/** JSON 请求体（android-query 0.25.9 没有直接提交 JSONObject 的方法） */
	private static StringEntity jsonEntity(JSONObject input) {
		// input must be non-null; its toString output is sent as UTF-8 bytes.
		return new StringEntity(input.toString(), "UTF-8");
	}

	/**
	 * DELETE request with the same added headers and the same parsing as the other JSON calls.
	 */
	public static void delNet(final String urlStr, final Context content,
			final Dialog dialog, final INetWork inetwork) {

		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				Log.e("tag", "请求的网址：" + url);
				if (null != object) {
					Log.e("tag", object.toString());
					parseNetMessage(object, content, dialog, null, inetwork);
				} else {
					netErr(status, content, dialog);
				}
				status.invalidate();
			}
		};
		Utils.addHeader(cb, content);
		getAQuery(content).delete(urlStr, JSONObject.class, cb);
		Log.d("tag", urlStr);
	}

	/**
	 * 回调网络出错方法
	 * 
	 * @param status
	 * @param content
	 * @param dialog
	 */
	private static void netErr(AjaxStatus status, Context content, Dialog dialog) {
		netErr(status, content, dialog, null);
	}
	/**
	 * 回调网络出错方法
	 * 
	 * @param status
	 * @param content
	 * @param dialog
	 * @param iLove
	 */
	private static void netErr(AjaxStatus status, Context content,
			Dialog dialog, ILoveNetWork iLove) {
		// A toast appears only when a dialog was supplied, so callers that pass null get no
		// visible message, just the log line and the optional listener call.
		if (dialog != null) {
			Toast.makeText(content,
					content.getResources()
							.getString(R.string.net_request_err), Toast.LENGTH_SHORT)
					.show();
			dialog.dismiss();
		}
		Log.d("tag",status.getCode() + ":" + status.getError());
		if (iLove != null) {
			iLove.netErr();
		}
	}

	/**
	 * 上传请求返回结果解析
	 * @param ob
	 * @param content
	 * @param dialog
	 * @param inetwork
	 */
	private static void parseUploadNetMessage(JSONObject ob,
			Context content, Dialog dialog,INetWork inetwork) {
		try {
			// Only "S101" counts as success. Any other value, or a missing "c" that throws, closes
			// the dialog without calling inetwork or any listener.
			String status = ob.getString("c");
			if ("S101".equals(status)) {
				inetwork.getNetSucceed(ob);
			} else if (dialog != null) {
				dialog.dismiss();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * 检查网络返回结果
	 * @param ob
	 * @param context
	 * @param dialog
	 * @param iLove
	 * @param inetwork
	 */
	private static void parseNetMessage(JSONObject ob, Context context,
			Dialog dialog,ILoveNetWork iLove, INetWork inetwork) {
		try {
			// A reply without an integer "ret" throws into the catch below, which treats it like a
			// network error.
			int code = ob.getInt("ret");
			switch (code) {
			case CODE_SUCCEED://成功
				inetwork.getNetSucceed(ob);
				break;
			case CODE_NO_LOAD://未登陆,登陆过期
				// Rebuilds the login form from the saved "key_user" and "socket_pass" preferences.
				// The stored password is passed through DES.authcode in "ENCODE" mode with
				// DES.getCodeKey() before sending.
				Map<String, String> params = new HashMap<String, String>();
				String despwd = new DES().authcode(Utils.getStringSharedPreferences(
						context, "socket_pass"), "ENCODE", DES.getCodeKey());
				params.put("loginName", Utils.getStringSharedPreferences(
						context, "key_user"));
				params.put("password", despwd);
				// On a successful re-login the original request is not repeated. Instead the user
				// is told the session expired and the listener gets netOverDute. The nested
				// loadMessage has no listener, so a failed re-login is reported only by toast.
				loadMessage(Utils.getRootUrlStr(context) + "/api/authentication", params, context, dialog, new INetWork() {
					@Override
					public void getNetSucceed(Object ob) {
						if (dialog != null) {
							Toast.makeText(
									context,
									context.getResources()
											.getString(R.string.net_overdute_relaod),
									Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
						if (iLove != null) {
							iLove.netOverDute();
						}
					}
				});
				break;
			case CODE_SERVER_ERR://服务器错误
				if (dialog != null) {
					Toast.makeText(context,
							context.getString(R.string.net_server_err),
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
				if (iLove != null) {
					iLove.serverErr();
				}
				break;
			case CODE_FILE_ERR_20000:
			case CODE_FILE_ERR://文件处理失败
				// Joins every value of "fieldErrors" with CRLF after each. For example,
				// {"fieldErrors":{"name":"required","file":"too big"}} gives "required\r\ntoo
				// big\r\n" (key order follows the JSON object). If "fieldErrors" is missing, the
				// message is empty.
				StringBuffer sb = new StringBuffer();
				try {
					JSONObject js = ob.getJSONObject("fieldErrors");
					
					Iterator<String> it = js.keys();
					while (it.hasNext()) {
						sb.append(js.getString(it.next())+"\r\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				if (dialog != null) {
					Toast.makeText(context, sb.toString(),
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
				if (iLove != null) {
					iLove.requestErr(code, sb.toString());
				}
				break;
			case CODE_MESSAGE_ERR:
			case CODE_MESSAGE://单条消息类型的错误编码
				// A missing "msg" throws into the outer catch, so the listener gets netErr instead
				// of requestErr.
				String msg = ob.getString("msg");
				if (dialog != null) {
					Toast.makeText(context, msg,
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
				if (iLove != null) {
					iLove.requestErr(code, msg);
				}
				break;

			// Unknown codes are ignored: no callback fires and the dialog stays open.
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (dialog != null) {
				dialog.dismiss();
			}
			if (iLove != null) {
				iLove.netErr();
			}
		}
	}

	/**
	 * 文件下载
	 * 
	 * @param context
	 * @param target
	 * @param url
	 * @param inetwork
	 */
	public static void downLoadFile(final Context context, File target,
			String url, final INetWork inetwork) {
		// AQuery writes the download to target and calls back with that File, or with null on
		// failure.
		getAQuery(context).download(url, target, new AjaxCallback<File>() {
			@Override
			public void callback(String url, File object, AjaxStatus status) {
				// Calling super keeps AQuery's default callback handling before the custom checks
				// run.
				super.callback(url, object, status);
				if (null != object) {
					Log.e("tag", object.toString());
					// The success callback receives a constant string, not the File, so callers
					// learn only that the download finished.
					inetwork.getNetSucceed("sdfd");
				} else {
					// No dialog is passed, so a failed download shows no toast and only logs the
					// status.
					netErr(status, context, null);
				}
			}
		});
	}
	
	/**
	 * 获取AQuery网络请求对象
	 * @param context
	 * @return
	 */
	private static AQuery getAQuery(Context context) {
		// Lazy creation means the first caller's context decides which application context the
		// shared instance holds.
		if (aQuery == null) {
			aQuery = new AQuery(context.getApplicationContext());
		}
		return aQuery;
	}
	
	/**
	 * 网络请求成功的回调
	 */
	public interface INetWork{
		/**
		 * For JSON requests, ob is the whole parsed reply object, not just its "data" part.
		 */
		void getNetSucceed(Object ob);
	}
	
}
