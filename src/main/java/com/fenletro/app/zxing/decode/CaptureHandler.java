package com.fenletro.app.zxing.decode;

import android.os.Handler;
import android.os.Message;

import com.fenletro.app.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.selravan.kids.activity.MipcaActivityCapture;

import java.util.Vector;

/**
 * 扫码界面的处理器：开始预览，把预览帧交给解码线程，直到解出结果
 */
public final class CaptureHandler extends Handler {
	static final int DECODE_SUCCEEDED = 101;
	static final int DECODE_FAILED = 102;

	private final MipcaActivityCapture activity;
	private final DecodeThread decodeThread;
	private boolean running = true;

	public CaptureHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet, activity.getViewfinderView());
		decodeThread.start();
		CameraManager.get().startPreview();
		requestFrame();
	}

	private void requestFrame() {
		CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DecodeHandler.DECODE);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == DECODE_SUCCEEDED) {
			running = false;
			activity.handleDecode((Result) message.obj, null);
		} else if (message.what == DECODE_FAILED) {
			requestFrame();
		}
	}

	public void stop() {
		running = false;
		CameraManager.get().stopPreview();
		decodeThread.getHandler().sendEmptyMessage(DecodeHandler.QUIT);
		try {
			decodeThread.join(500);
		} catch (InterruptedException e) {
			// leave the thread to end by itself
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
