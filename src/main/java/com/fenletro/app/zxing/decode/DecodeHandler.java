package com.fenletro.app.zxing.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selravan.kids.activity.MipcaActivityCapture;

import java.util.Hashtable;

/**
 * 解码线程上的处理器：解出一帧预览画面，结果交给界面的CaptureHandler
 */
final class DecodeHandler extends Handler {
	static final int DECODE = 1;
	static final int QUIT = 2;

	private final MipcaActivityCapture activity;
	private final MultiFormatReader reader = new MultiFormatReader();

	DecodeHandler(MipcaActivityCapture activity, Hashtable<DecodeHintType, Object> hints) {
		this.activity = activity;
		reader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == DECODE) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == QUIT) {
			Looper.myLooper().quit();
		}
	}

	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
					width, height, false);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// no code in this frame
		} finally {
			reader.reset();
		}
		Handler handler = activity.getHandler();
		if (handler != null) {
			if (result != null) {
				handler.obtainMessage(CaptureHandler.DECODE_SUCCEEDED, result).sendToTarget();
			} else {
				handler.sendEmptyMessage(CaptureHandler.DECODE_FAILED);
			}
		}
	}
}
