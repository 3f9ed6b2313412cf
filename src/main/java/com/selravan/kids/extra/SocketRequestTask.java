package com.selravan.kids.extra;

import android.os.Message;

import com.selravan.kids.extra.net.SetMonitorParams;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;

/** 请求服务器线程 */
final class SocketRequestTask implements Runnable {

    /**
     * Weak, so a pending request does not keep the handler alive.
     */
    private WeakReference<StoppableHandler> handlerRef;

    private SetMonitorParams params;

    public SocketRequestTask(StoppableHandler handler, SetMonitorParams params) {
        handlerRef = new WeakReference<StoppableHandler>(handler);
        this.params = params;
    }

    /** 消息读取 */
    private static String readMessage(Socket socket) throws IOException {
        DataInputStream inStream = new DataInputStream(socket.getInputStream());
        final byte[] buffer = new byte[102400];
        final byte[] header = new byte[4];
        StringBuffer message = new StringBuffer();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // 获取预期字节数
        inStream.read(header);
        final int expected =
            (header[0] & 0x000000FF) << 24 | (header[1] & 0x000000FF) << 16
            | (header[2] & 0x000000FF) << 8 | header[3] & 0x000000FF;
        int available = 0;
        int bytes;
        while (true) {
            // Reads are capped at the remaining count, so one frame never consumes the next.
            bytes = inStream.read(buffer, 0, Math.min(buffer.length, expected - available));
            if (bytes == -1) {
                break;
            }
            available += bytes;
            bos.write(buffer, 0, bytes);
            if (available >= expected) {
                break;
            }
        }
        message.append(new String(bos.toByteArray(), "UTF-8"));
        return message.toString();
    }

    /** 消息发送 */
    private static void writeMessage(Socket socket, String message) throws IOException {
        DataOutputStream outStream = new DataOutputStream(socket.getOutputStream());
        final byte[] bytes = message.getBytes("UTF-8");
        int length = bytes.length;
        final byte[] header = new byte[4];
        final byte[] finalBytes = new byte[length + 4];
        // 将传递的消息内容以字节计算并存储
        for (int i = header.length - 1; i >= 0; i--) {
            // Big-endian length; for example, 300 bytes give the header 00 00 01 2C.
            header[Math.abs(i - 3)] = (byte) (length >> i * 8);
        }
        // 添加消息头到字节数组里
        System.arraycopy(header, 0, finalBytes, 0, header.length);
        // 添加消息本身数据到字节数组里
        System.arraycopy(bytes, 0, finalBytes, 4, length);
        // 发送字节数组
        outStream.write(finalBytes);
    }

    @Override
    public final void run() {
        Socket socket = null;
        String responseStr = null;
        try {
            socket = new Socket(AppConfig.serverHost, AppConfig.serverPort);
            // With a 15-second read timeout, a silent server makes readMessage throw instead of
            // blocking, which leads to the failure path.
            socket.setSoTimeout(15000);
            writeMessage(socket, params.getParams());
            // Responses are discarded until one has result code 0, and each read is bounded by the
            // timeout.
            while (true) {
                responseStr = readMessage(socket);
                Logger.getInstance();
                Logger.enable();
                if (NetClient.parseResultCode(responseStr) == 0) {
                    break;
                }
            }
            StoppableHandler handler = handlerRef.get();
            if (handler != null) {
                Message msg = Message.obtain();
                // On success obj carries the response. On failure the same what is sent with obj
                // null, so the handler tells the two apart by obj.
                msg.what = params.getType();
                msg.obj = responseStr;
                handler.sendMessage(msg);
            }
            socket.close();
        } catch (Exception e) {
            e.printStackTrace();
            StoppableHandler handler = handlerRef.get();
            if (handler != null) {
                handler.sendEmptyMessage(params.getType());
            }
            if (socket != null && !socket.isClosed()) {
                try {
                    socket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
