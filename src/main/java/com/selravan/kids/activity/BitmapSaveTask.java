/*
 * Background job that writes a bitmap to a file as PNG, then uploads that file for a terminal
 * through NetClient. If the upload returns 100 and the handler is still reachable and not stopped,
 * it posts a message with what 1000 and obj set to the saved path. Run it off the main thread,
 * since it does file and network I/O.
 */
package com.selravan.kids.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.IoUtils;
import com.selravan.kids.extra.Logger;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.StoppableHandler;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

final class BitmapSaveTask implements Runnable {
    private Bitmap bitmap;
    private String path;
    private String terminalId;
    /**
     * A weak reference, so a pending task does not keep the handler alive after its owner is done
     * with it.
     */
    private WeakReference<StoppableHandler> targetRef;

    public BitmapSaveTask(Bitmap bitmap, String path, String terminalId, StoppableHandler target) {
        this.bitmap = bitmap;
        this.path = path;
        this.terminalId = terminalId;
        this.targetRef = new WeakReference<>(target);
    }

    @Override
    public final void run() {
        FileOutputStream fileOutputStream = null;
        Bitmap bitmap = this.bitmap;
        String path = this.path;
        try {
            fileOutputStream = new FileOutputStream(path);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The stream is closed here on both the success and the exception path.
        IoUtils.closeStream(fileOutputStream);
        int result = NetClient.uploadFile(AppConfig.userKey, this.terminalId, this.path);
        // get() returns null if the handler has already been collected; the condition below then
        // skips the message.
        StoppableHandler stoppableHandler = this.targetRef.get();
        // 100 means the upload succeeded
        if ((result == 100) && (stoppableHandler != null) && (!stoppableHandler.stopped)) {
            Logger.getInstance();
            Logger.enable();
            Message message = Message.obtain();
            message.what = 1000;
            message.obj = this.path;
            stoppableHandler.sendMessage(message);
        } else {
            Logger.getInstance();
            Logger.enable();
        }
    }
}
