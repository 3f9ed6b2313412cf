package com.selravan.kids.extra;

import android.os.SystemClock;

import com.selravan.kids.extra.net.HeartParams;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;

/** 发送心跳包线程 */
public final class HeartbeatTask implements Runnable {

    private String initMessage;

    private String heartbeatMessage;

    private WeakReference<RetryableTask> callbackRef;

    private Socket socket;

    public HeartbeatTask(String initMessage, WeakReference<RetryableTask> callbackRef,
        HeartParams params) {
        this.callbackRef = callbackRef;
        this.initMessage = initMessage;
        this.heartbeatMessage = params.getParams();
    }

    /**
     * Frames the message as a 4-byte big-endian byte count followed by its UTF-8 bytes. A write
     * failure sets retriesLeft to 0, which ends the receive loop.
     */
    private void sendMessage(String message) {
        Logger.getInstance();
        Logger.enable();
        try {
            DataOutputStream outStream = new DataOutputStream(socket.getOutputStream());
            final byte[] bytes = message.getBytes("UTF-8");
            int length = bytes.length;
            final byte[] header = new byte[4];
            final byte[] finalBytes = new byte[length + 4];
            // 将传递的消息内容以字节计算并存储
            for (int i = header.length - 1; i >= 0; i--) {
                // i=3 fills index 0 with the top byte; for example, length 300 gives 00 00 01 2C.
                header[Math.abs(i - 3)] = (byte) (length >> i * 8);
            }
            // 添加消息头到字节数组里
            System.arraycopy(header, 0, finalBytes, 0, header.length);
            // 添加消息本身数据到字节数组里
            System.arraycopy(bytes, 0, finalBytes, 4, length);
            // 发送字节数组
            outStream.write(finalBytes);
        } catch (IOException e) {
            RetryableTask callback = callbackRef.get();
            if (callback != null) {
                callback.retriesLeft = 0;
            }
        }
    }

    /**
     * Makes up to three attempts with no delay between them, and returns true if any succeeded.
     */
    private boolean connect() {
        int retries = 0;
        while (retries < 3) {
            try {
                socket = new Socket(AppConfig.serverHost, AppConfig.serverPort);
                socket.setKeepAlive(true);
                break;
            } catch (IOException e) {
                e.printStackTrace();
                retries++;
            }
        }
        return retries < 3;
    }

    @Override
    public final void run() {
        // All three attempts failed, so result type 1 is reported and nothing is sent.
        if (!connect()) {
            RetryableTask callback = callbackRef.get();
            if (callback != null) {
                callback.onResult(1, null);
            }
        } else {
            sendMessage(initMessage);
            // A separate task reads from the same socket, so this thread only writes.
            NetClient.execute(new LocationReceiveTask(socket, callbackRef));
            int count = 0;
            while (true) {
                RetryableTask callback = callbackRef.get();
                if (callback == null || callback.isExhausted()) {
                    break;
                }
                // count goes up about once a second, so the heartbeat goes out roughly every 25
                // seconds, not exactly.
                SystemClock.sleep(1000);
                count++;
                // 每25秒发送一次心跳包
                if (count % 25 == 0) {
                    sendMessage(heartbeatMessage);
                }
            }
            RetryableTask callback = callbackRef.get();
            if (callback != null) {
                // Set before the socket is closed, so the receive task reports type 2 rather than
                // 1 when its blocked read fails.
                callback.loading = true;
            }
            if (socket == null) {
                return;
            }
            try {
                if (!socket.isClosed()) {
                    // Closing makes the receive task's blocked read throw, which ends that task.
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                socket = null;
            }
        }
    }
}
