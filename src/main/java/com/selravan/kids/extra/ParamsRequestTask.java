/*
 * Sends one request over a TCP socket on a worker thread and posts the reply string to a handler.
 * The request is UTF-8 text after a 4-byte big-endian length. The reply's 4-byte length is read,
 * then bytes are collected until that count arrives or the stream ends. The result is posted with
 * what set to the request type, and is null if anything failed.
 */
package com.selravan.kids.extra;

import android.os.Message;

import com.selravan.kids.extra.net.Params;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;

public final class ParamsRequestTask implements Runnable{
	/**
	 * The handler is held weakly. Its stopped flag is checked before connecting and again before
	 * posting, so a receiver that was collected or stopped gets nothing.
	 */
	private WeakReference<StoppableHandler> listenerRef;
	private Params params;
	
	public ParamsRequestTask(StoppableHandler listener, Params params){
		this.listenerRef = new WeakReference<StoppableHandler>(listener);
		this.params = params;
	}
	
	@Override
	public final void run(){
		StoppableHandler handler = listenerRef.get();
		boolean stopped = handler == null || handler.stopped;
		if(!stopped){
			Logger.getInstance();
			String msg = "联网参数:" + params.getParams();
			Logger.enable();
			String ret = null;
			try {
				Socket socket = new Socket(AppConfig.serverHost, AppConfig.serverPort);
				socket.setSoTimeout(15000);
				DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
				
				String p = params.getParams();
				
				byte[] buf = p.getBytes("UTF-8");
				int bodyLength = buf.length;
				int headLength = 4;
				byte[] head = new byte[headLength];
				byte[] body = new byte[headLength + bodyLength];
				// 4-byte big-endian length prefix
				for (int i = headLength -1; i >= 0 ; i--) {
					// For a 300-byte body, i runs from 3 down to 0 and writes 0, 0, 1, 44 into
					// head[0..3], most significant byte first.
					head[Math.abs(i-3)] = (byte) (bodyLength >> (8 * i));
				}
				System.arraycopy(head, 0, body, 0, headLength);
				System.arraycopy(buf, 0, body, 0 + headLength, bodyLength);
				dos.write(body);
				DataInputStream dis = new DataInputStream(socket.getInputStream());
				byte[] b = new byte[1024*100];
				byte[] c = new byte[4];
				StringBuffer sb = new StringBuffer();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				dis.read(c);
				int l = 0;
				for (int i = 0; i < c.length; i++) {
					// Rebuilds the reply length big-endian. Masking with 0xff stops negative bytes
					// from sign-extending.
					l = (l << 8) | (c[i] & 0xff);
				}
				int len = 0;
				while(true){
					len = dis.read(b);
					if(len!=-1){
						l -= len;
						bos.write(b, 0, len);
						if(l==0){
							break;
						}
					}else{
						break;
					}
				}
				sb.append(new String(bos.toByteArray(), "UTF-8"));
				ret = sb.toString();
				Logger.getInstance();
				String log = "返回结果:" + ret;
				Logger.enable();
				dis.close();
				dos.close();
				socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}	
			handler = listenerRef.get();
			if(handler != null && !handler.stopped){
				Message message = Message.obtain();
				message.what = params.getType();
				message.obj = ret;
				handler.sendMessage(message);
			}
		}
	}
}
