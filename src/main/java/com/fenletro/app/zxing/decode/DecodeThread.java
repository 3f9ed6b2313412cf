/*
 * Runs a dedicated looper thread that hosts the decode handler for a capture activity. The
 * constructor builds the decode hints. run() creates the handler on this thread, and getHandler()
 * blocks callers until that handler exists, so other threads can post decode requests only after
 * start().
 */
package com.fenletro.app.zxing.decode;

import android.os.Handler;
import android.os.Looper;

import com.selravan.kids.activity.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
final class DecodeThread extends Thread {

  private final MipcaActivityCapture activity;
  private final Hashtable<DecodeHintType, Object> hints;
  private Handler handler;
  private final CountDownLatch handlerLatch;

  DecodeThread(MipcaActivityCapture activity,
               Vector<BarcodeFormat> decodeFormats,
               String characterSet,
               ResultPointCallback resultPointCallback) {
    this.activity = activity;
    handlerLatch = new CountDownLatch(1);

    hints = new Hashtable<DecodeHintType, Object>(3);

    //设置扫描格式
    if (decodeFormats == null || decodeFormats.isEmpty()) {
      decodeFormats = new Vector<BarcodeFormat>();
      decodeFormats.addAll(DecodeFormats.oneDFormats);
      decodeFormats.addAll(DecodeFormats.productFormats);
      decodeFormats.addAll(DecodeFormats.qrFormats);
    }
    hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

    if (characterSet != null) {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }
    hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
  }

  Handler getHandler() {
    try {
      handlerLatch.await();
    } catch (InterruptedException ie) {
      // interrupted: return the handler as it is
    }
    return handler;
  }

  @Override
  public void run() {
    // prepare() must come before the handler is created, because the handler binds to this
    // thread's looper; the latch is released only after the field is set, so waiters never read it
    // early.
    Looper.prepare();
    handler = new DecodeHandler(activity, hints);
    handlerLatch.countDown();
    Looper.loop();
  }

}
