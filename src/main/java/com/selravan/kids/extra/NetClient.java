/*
 * Talks to a server over raw TCP sockets with length-prefixed frames and parses its JSON replies
 * with one shared Gson instance. sendRequest returns the reply text, which callers pass to
 * parseResultCode and to parseResult or parseResultType to pull out the code and result parts.
 * sendAsync and sendMonitorAsync check connectivity, then either queue a task on a shared pool or,
 * when offline, post the request type straight to the handler. uploadFile and downloadFile use the
 * file port and a binary frame made of a one-byte command, a 32-byte serial and a 16-byte WID.
 */
package com.selravan.kids.extra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.Params;
import com.selravan.kids.extra.net.Result;
import com.selravan.kids.extra.net.SetMonitorParams;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class NetClient {
	private static Gson gson = new Gson();
	/**
	 * One pool serves sendAsync, sendMonitorAsync and execute; up to 16 tasks run at once and
	 * further tasks wait in its queue.
	 */
	private static ScheduledExecutorService executor = Executors.newScheduledThreadPool(16);

	/**
	 * 解析返回结果中的code值
	 * 
	 * @param result
	 * @return 解析异常返回500
	 */
	public static int parseResultCode(String result) {
		// Kept when parsing throws, for example on text that is not JSON.
		int code = 500;
		try {
			code = gson.fromJson(result, Result.class).code;
		} catch (Exception e) {
		}
		return code;
	}

	/**
	 * 解析返回结果中的result值
	 * 
	 * @param resultClass
	 * @param result
	 * @return
	 */
	public static <T> T parseResult(Class<T> resultClass, String result) {
		// The value is cut out by position rather than read as a field: from just after the first
		// "result": up to, but not including, the last closing brace. For
		// {"code":100,"result":{"a":1}} this gives {"a":1}, so result has to be the last field and
		// the text must be non-null.
		int header = result.indexOf("\"result\":");
		int tailer = result.lastIndexOf("}");
		int plus = header + "\"result\":".length();
		// For LocationResult one more character is dropped at each end of the slice before
		// parsing.
		if (resultClass.equals(LocationResult.class)) {
			// 位置信息单独处理
			return gson.fromJson(result.substring(plus + 1, tailer - 1),
					resultClass);
		}
		return gson.fromJson(result.substring(plus, tailer), resultClass);
	}

	/**
	 * 解析返回结果中的result值[type支持List<...>形式]
	 * 
	 * @param type
	 * @param result
	 * @return
	 */
	public static <T> T parseResultType(Type type, String result) {
		// Same slicing as parseResult, but with a Type, so generic targets such as a List built
		// with a Gson TypeToken can be filled.
		int header = result.indexOf("\"result\":");
		int tailer = result.lastIndexOf("}");
		int plus = header + "\"result\":".length();
		return gson.fromJson(result.substring(plus, tailer), type);
	}

	/**
	 * 发送请求到服务器
	 * 
	 * @param context
	 * @param params
	 * @return
	 */
	public static String sendRequest(Context context, Params params) {
		// 检查是否有可用网络
		if (context != null && isNetworkAvailable(context)) {
			Logger.getInstance();
			String requestLog = "联网参数:" + params.getParams();
			Logger.enable();
		} else {
			// With no context or no active network no socket is opened, and null comes back just
			// as for a failed exchange.
			return null;
		}
		// 主要信息
		String result = null;
		// 收到的字节数
		int receivedBytes = 0;
		// 开始联网
		try {
			// Any exception from connecting, writing or reading, including the 15-second read
			// timeout below, is caught and leaves result null.
			Socket s = new Socket(AppConfig.fileServerHost, AppConfig.serverPort);
			s.setSoTimeout(15 * 1000);
			DataOutputStream dataOutputStream = new DataOutputStream(
					s.getOutputStream());
			byte[] param = params.getParams().getBytes("UTF-8");
			int length = param.length;

			// 首先发送4字节请求过来的字节数
			byte[] lenbyte = new byte[4];
			// The frame is a 4-byte big-endian length of the UTF-8 body followed by the body, sent
			// in one write. The loop puts length >> 24 in lenbyte[0] down to the low byte in
			// lenbyte[3], so a 300-byte body gets 00 00 01 2C.
			byte[] sendMessage = new byte[4 + param.length];
			for (int i = 3; i >= 0; i--) {
				lenbyte[Math.abs(i - 3)] = (byte) (length >> i * 8);
			}
			System.arraycopy(lenbyte, 0, sendMessage, 0, 4);
			System.arraycopy(param, 0, sendMessage, 4, param.length);
			dataOutputStream.write(sendMessage);

			// 获取服务器返回的信息
			DataInputStream dataInputStream = new DataInputStream(
					s.getInputStream());
			byte[] b = new byte[102400];
			byte[] h = new byte[4];
			StringBuffer sb = new StringBuffer();
			dataInputStream.read(h);
			int receiveLen = ((h[0] & 0xff) << 24 | (h[1] & 0xff) << 16 | (h[2] & 0xff) << 8 | h[3] & 0xff);
			int len;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Reads chunks of up to 100 KB until the byte count equals the length from the reply
			// header or the server closes the stream.
			while ((len = dataInputStream.read(b)) != -1) {
				receivedBytes += len;
				bos.write(b, 0, len);
				if (receivedBytes == receiveLen) {
					break;
				}
			}
			// Decoding happens after all chunks are joined, so a multi-byte character split across
			// two reads still comes out whole.
			sb.append(new String(bos.toByteArray(), "UTF-8"));
			result = sb.toString();
			Logger.getInstance();
			String resultLog = "返回结果:" + result;
			Logger.enable();
			dataInputStream.close();
			dataOutputStream.close();
			s.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 发送请求到服务器
	 * 
	 * @param handler
	 * @param params
	 * @param context
	 */
	public static void sendAsync(StoppableHandler handler, Params params,Context context) {
		// 检查是否有可用网络
		if (!isNetworkAvailable(context)) {
			// When offline nothing is queued; the handler gets an empty message whose what is the
			// request type, sent from the caller's thread.
			handler.sendEmptyMessage(params.getType());
		}else{
				executor.execute(new ParamsRequestTask(handler,params));
		}
	}
	
	/** 发送监听设置请求 */
	public static void sendMonitorAsync(StoppableHandler handler,
			SetMonitorParams params, Context context) {
		if (!isNetworkAvailable(context)) {
			handler.sendEmptyMessage(params.getType());
		} else {
			executor.execute(new SocketRequestTask(handler, params));
		}
	}

	public static void execute(Runnable r){
		executor.execute(r);
	}

	/**
	 * 判断是否有可用网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		// context must be non-null. The result is false when there is no active network, and
		// otherwise whatever isAvailable reports.
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info == null ? false : info.isAvailable();
	}

	/**
	 * 向服务器传送图片
	 * @param serial　32字节的标识
	 * @param wId  16字节的WID号码
	 * @param picPath 本地图片路径
	 * @return　成功返回100，失败返回-1
	 */
	public static int uploadFile(String serial, String wId,String picPath) {
		// Stays -1 unless the status byte is 2. Any exception also lands here, for example a
		// serial shorter than 32 bytes, a WID shorter than 16 bytes or a path longer than 256
		// bytes.
		int code = -1;
		try {
			Socket socket = new Socket(AppConfig.fileServerHost, AppConfig.filePort);
			DataOutputStream dataOutputStream = new DataOutputStream(
					socket.getOutputStream());
			File f = new File(picPath);
			long fileLen = f.length(); // 获取文件大小
			byte[] fileData = new byte[(int) fileLen];
			FileInputStream fis = new FileInputStream(picPath);
			fis.read(fileData);
			fis.close();

			byte[] lenbyte = new byte[4];
			// The 305 bytes after the length are command 0x02 at offset 4, the serial at 5 to 36,
			// the WID at 37 to 52 and the path from 53, zero-padded to 256 bytes.
			byte[] sendMessage = new byte[4 + (1 + 32 + 16 + 256)];
			// The length counts those 305 bytes plus the file but not itself, so a 1000-byte file
			// gives 1305, sent as 00 00 05 19.
			int len = (int) (fileLen + 1 + 32 + 16 + 256);
			for (int i = 3; i >= 0; i--) {
				lenbyte[Math.abs(i - 3)] = (byte) (len >> i * 8);
			}
			System.arraycopy(lenbyte, 0, sendMessage, 0, 4);
			sendMessage[4] = (byte) 0x02;
			byte[] serialByte = serial.getBytes();
			byte[] widByte = wId.getBytes();
			System.arraycopy(serialByte, 0, sendMessage, 5, 32);
			System.arraycopy(widByte, 0, sendMessage, 5 + 32, 16);
			byte[] pathByte = picPath.getBytes();
			System.arraycopy(pathByte, 0, sendMessage, 5 + 32 + 16,
					pathByte.length);
			dataOutputStream.write(sendMessage);
			dataOutputStream.write(fileData);

			DataInputStream dataInputStream = new DataInputStream(
					socket.getInputStream());
			byte[] h = new byte[4];
			byte[] result = new byte[1];
			dataInputStream.read(h);
			dataInputStream.read(result);
			dataInputStream.close();
			dataOutputStream.close();
			socket.close();
			// The byte is compared by its numeric value, so only the value 2 counts as success and
			// the character '2' does not.
			if ("2".equals(String.valueOf(result[0]))) {
				code = 100;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
	/**
	 * 从服务器下载图片
	 * @param serial　32字节的标识
	 * @param wId　16字节的WID号码
	 * @param savePath 本地保存路径
	 * @return　成功返回101，失败返回-1或-2
	 */
	public static int downloadFile(String serial, String wId,String savePath) {
		DataInputStream dataInputStream = null;
		byte[] sendMessage = null;
		int code = -1;
		int receivedBytes=0;
		Socket s = null;
		try {
			s = new Socket(AppConfig.fileServerHost, AppConfig.filePort);
			DataOutputStream dataOutputStream = new DataOutputStream(
					s.getOutputStream());
			byte[] lenbyte = new byte[4];
			// 49 bytes follow the length (command 0x01, serial and WID), so the header is 00 00 00
			// 31.
			int len = 1 + 32 + 16;
			sendMessage = new byte[4 + len];
			for (int i = 3; i >= 0; i--) {
				lenbyte[Math.abs(i - 3)] = (byte) (len >> i * 8);
			}
			System.arraycopy(lenbyte, 0, sendMessage, 0, 4);
			sendMessage[4] = (byte) 0x01;
			byte[] serialByte = serial.getBytes();
			byte[] widByte = wId.getBytes();
			System.arraycopy(serialByte, 0, sendMessage, 5, 32);
			System.arraycopy(widByte, 0, sendMessage, 5 + 32, 16);
			dataOutputStream.write(sendMessage);
			dataInputStream = new DataInputStream(s.getInputStream());
			byte[] b = new byte[102400];
			byte[] h = new byte[4];
			StringBuffer sb = new StringBuffer();
			dataInputStream.read(h);
			int receiveLen = ((h[0] & 0xff) << 24 | (h[1] & 0xff) << 16 | (h[2] & 0xff) << 8 | h[3] & 0xff);
			byte[] bb = new byte[receiveLen];
			int lenByte;
			while((lenByte=dataInputStream.read(b))!=-1){
				System.arraycopy(b, 0, bb, receivedBytes, lenByte);
				receivedBytes+=lenByte;
				sb.append(new String(b,0,lenByte));
				if(receivedBytes==receiveLen)break;
			}
			s.close();
			// A first byte of 1 means the body holds the file. The 256 bytes after it are skipped
			// and the rest is written out, so a 1257-byte body gives a 1000-byte file.
			if(bb[0]==1){
				int valueLen = bb.length-1-256;
				// The value is -256 only for a one-byte body, which returns -1. A body of 2 to 256
				// bytes gives a negative array size, and the catch turns that into -2.
				if(valueLen==-256){
					Logger.getInstance();
					Logger.enable();
					return code;
				}
				byte[] value = new byte[valueLen];
				System.arraycopy(bb, 1+256, value, 0, value.length);
				FileOutputStream fos = new FileOutputStream(new File(savePath));
				fos.write(value);
				fos.close();
				Logger.getInstance();
				Logger.enable();
				return 101;
			}else{
				Logger.getInstance();
				Logger.enable();
				return -2;
			}
		} catch (Exception e) {

		}
		Logger.getInstance();
		Logger.enable();
		return -2;
	}
}
