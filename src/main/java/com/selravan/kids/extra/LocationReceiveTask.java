package com.selravan.kids.extra;

import com.selravan.kids.extra.net.LocationActiveResult;
import com.selravan.kids.extra.net.LocationResult;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;

/** 接收定位信息线程 */
public final class LocationReceiveTask implements Runnable {

    private Socket socket;

    private WeakReference<RetryableTask> callbackRef;

    private Gson gson;

    public LocationReceiveTask(Socket socket, WeakReference<RetryableTask> callbackRef) {
        this.socket = socket;
        this.callbackRef = callbackRef;
    }

    /**
     * Reads one frame: a 4-byte big-endian length, then that many bytes decoded as UTF-8. Returns
     * null on any I/O error, including a socket closed from another thread.
     */
    private String readResponse() {
        String responseStr = null;
        try {
            DataInputStream inStream = new DataInputStream(socket.getInputStream());
            // buffer为读取字节的临时容器,message为真正存储字节信息体的容器
            byte[] buffer = new byte[102400];
            byte[] header = new byte[4];
            StringBuffer message = new StringBuffer();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // 获取预期字节数
            inStream.read(header); // 消息头存储的是整个消息的长度
            // Masking with 0xFF stops negative bytes from sign-extending; for example, 00 00 01 2C
            // gives 300.
            int expected =
                (header[0] & 0x000000FF) << 24 | (header[1] & 0x000000FF) << 16
                    | (header[2] & 0x000000FF) << 8 | header[3] & 0x000000FF;
            int available = 0;
            int bytes;
            while (true) {
                // Never asks for more than remains, so bytes of the next frame stay in the stream.
                bytes = inStream.read(buffer, 0, Math.min(buffer.length, expected - available));
                // At end of stream, whatever was read so far is returned, possibly an empty
                // string.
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
            responseStr = message.toString();
        } catch (IOException e) {
        }
        Logger.getInstance();
        Logger.enable();
        return responseStr;
    }

    private void deliverResult(int type, LocationResult result, boolean stop) {
        RetryableTask callback = callbackRef.get();
        if (callback != null) {
            if (stop) {
                callback.retriesLeft = 0;
            }
            callback.onResult(type, result);
        }
    }

    @Override
    public final void run() {
        gson = new Gson();
        // Runs while the owner is alive and retriesLeft is positive; HeartbeatTask sets it to 0
        // when a write fails.
        while (callbackRef.get() != null && callbackRef.get().retriesLeft > 0) {
            String responseStr = readResponse();
            // A failed or empty read ends the task. Type 2 means the heartbeat loop has already
            // finished (loading); otherwise it is type 1.
            if (responseStr == null || responseStr.isEmpty()) {
                RetryableTask callback = callbackRef.get();
                if (callback != null) {
                    if (callback.loading) {
                        callback.onResult(2, null);
                    } else {
                        callback.onResult(1, null);
                    }
                    callback.retriesLeft = 0;
                }
                break;
            }
            LocationActiveResult response =
                gson.fromJson(responseStr, LocationActiveResult.class);
            // Responses with a non-zero code are ignored and the next frame is read.
            if (response.code != 0) {
                continue;
            }
            // States 0 and 1 report 200 and end; state 2 reports 101 and keeps listening; states 3
            // to 5 report 102, zero retriesLeft and end; other states are ignored.
            switch (response.result.state) {
            case 0:
            case 1:
                deliverResult(200, response.result.content, false);
                return;
            case 2:
                deliverResult(101, response.result.content, false);
                break;
            case 3:
            case 4:
            case 5:
                deliverResult(102, null, true);
                return;
            default:
                break;
            }
        }
    }
}
