package com.selravan.kids.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

/**
 * 通过命令连接发送JSON请求：与ParamsRequestTask相同的服务器和格式（4字节大端长度+UTF-8 JSON）。
 * 异步执行时，成功返回what=2（obj为服务器返回的JSON），失败返回what=1。
 */
public final class HttpRequestTask extends AsyncTask<String, Object, String> {

	private Handler handler;

	private Context context;

	public HttpRequestTask(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	/** 发送请求并等待返回，失败返回null */
	public static String request(String json) {
		if (json == null) {
			return null;
		}
		Socket socket = null;
		try {
			socket = new Socket(AppConfig.serverHost, AppConfig.serverPort);
			socket.setSoTimeout(15000);
			byte[] body = json.getBytes("UTF-8");
			DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
			dos.writeInt(body.length);
			dos.write(body);
			dos.flush();
			DataInputStream dis = new DataInputStream(socket.getInputStream());
			byte[] reply = new byte[dis.readInt()];
			dis.readFully(reply);
			return new String(reply, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected String doInBackground(String... params) {
		if (!NetClient.isNetworkAvailable(context)) {
			return null;
		}
		return request(params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			handler.sendEmptyMessage(1);
		} else {
			handler.sendMessage(handler.obtainMessage(2, result));
		}
	}
}
