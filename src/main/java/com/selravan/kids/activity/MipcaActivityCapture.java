/*
 * Scans a QR code with the camera through the ZXing-based CameraManager and CaptureHandler and
 * returns the decoded text to the caller. The camera opens only once a preview surface exists.
 * onResume opens it directly if hasSurface is already set; otherwise it registers for
 * surfaceCreated, which sets the flag and opens it. onPause stops the handler and closes the
 * camera, so each resume starts fresh. handleDecode beeps and vibrates, then finishes with the
 * text under the "result" extra and RESULT_OK, or shows a toast when the text is empty.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.fenletro.app.zxing.camera.CameraManager;
import com.fenletro.app.zxing.decode.CaptureHandler;
import com.fenletro.app.zxing.decode.InactivityTimer;
import com.fenletro.app.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * 二维码扫描功能
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {

	private CaptureHandler cameraHandler;// 摄像头Handler
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;// 播放音效
	private boolean playBeep;
	private boolean vibrate;
	private ViewfinderView viewfinderView;// 取景器区域

	/**
	 * True while the preview surface exists. surfaceCreated sets it and surfaceDestroyed clears
	 * it, and onResume uses it to decide whether the camera can open immediately.
	 */
	private boolean hasSurface;

	private Vector<BarcodeFormat> decodeFormats;// 解码格式

	private String characterSet;

	/**
	 * 当音效播放完成
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(this);

	/**
	 * 初始化摄像头
	 * @param surfaceHolder
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		// If the camera cannot be opened, the method returns without creating a handler, so no
		// decoding starts and getHandler() returns null.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}

		// onPause clears the handler, so a new one is created after each resume.
		if (cameraHandler == null) {
			cameraHandler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	public Handler getHandler() {
		return cameraHandler;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * 处理解码之后的结果
	 * @param obj
	 * @param barcode
	 */
	public void handleDecode(Result obj, Bitmap barcode) {
		inactivityTimer.onActivity();

		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}

		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}

		String result = obj.getText();
		// An empty result sets no result Intent, so after finish the caller receives the Activity
		// default of RESULT_CANCELED.
		if (result.equals("")) {
			ToastUtil.showShort(MipcaActivityCapture.this.getApplicationContext(), "扫描失败");
		} else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			resultIntent.putExtras(bundle);
			this.setResult(RESULT_OK, resultIntent);
		}
		finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.selravan_activity_capture);

		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		findViewById(R.id.title_bar_left_iv).setOnClickListener(new CaptureCloseListener(this));

		((TextView) findViewById(R.id.title_bar_title_tv)).setText("二维码扫描");

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	protected void onDestroy() {
		inactivityTimer.cancel();
		// Shuts down the timer's executor after cancelling it, so the executor accepts no further
		// tasks once the activity is gone.
		inactivityTimer.executor.shutdown();
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		if (cameraHandler != null) {
			cameraHandler.stop();
			cameraHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep plays only in normal ringer mode; silent or vibrate mode leaves playBeep false.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			// If setDataSource or prepare throws, mediaPlayer becomes null and handleDecode skips
			// the beep. A later onResume tries again, since the player is still null.
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.selravan_beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
						file.getLength());
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
		vibrate = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag keeps the camera from being opened twice if the callback fires again before
		// surfaceDestroyed.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
