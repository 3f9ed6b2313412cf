/*
 * Wraps one shared MediaRecorder and one MediaPlayer behind a lazily created singleton, so the app
 * can record short microphone clips and play audio files back. A recording needs three calls in
 * order: startRecord configures and prepares the recorder, recording starts it, and stopRec
 * finishes it. getAmplitude is only meaningful between those calls. Starting a recording first
 * stops any recording and playback, and starting playback first releases the previous player, so
 * at most one of each is held at a time. Playback start, completion and errors are reported
 * through OnSetPress, and nullPress serves callers that want no callbacks.
 */
package com.teldalia.kt.record;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;
import android.widget.Toast;

import com.teldalia.kt.utils.Utils;

import java.io.File;
import java.io.IOException;

public class MyMediaPlaye {

	public static final int MEDIA_STATE_START = 0;
	public static final int MEDIA_STATE_STOP = 1;
	public static final int MEDIA_STATE_COMPLETE = 2;

	/**
	 * 本地录音:开始录音
	 */
	public final static int RECORDER_STATE_BEGING = 0;
	/**
	 * 本地录音:录音结束
	 */
	public final static int RECORDER_STATE_FINISH = 1;

	public static final String ACTION_INTENT_RECORDER_STATE = "com.teldalia.kt.record.recorder.state";
	public static final String EXTRA_MEDIA_STATE = "media_state";
	public static final String EXTRA_RECORDER_STATE = "recorder_state";
	/**
	 * The singleton keeps the Context from whichever getInstance call created it. Later calls that
	 * pass another Context do not replace it.
	 */
	private static MyMediaPlaye play;

	/**
	 * Static, so one player is shared by the class. stopPlaying nulls it after release, so
	 * isMyPlaying and later stops see no player.
	 */
	private static MediaPlayer mPlayer;

	Intent intentMedia;
	private boolean isChanging;
	private String user;
	private File fPath;
	static int count = 0;

	private MediaRecorder mRecorder;

	private File mRecAudioFile;
	/**
	 * Set to each new recording's file and kept after stopRec, so callers can reach the most
	 * recent clip.
	 */
	private File lastFile;

	private File mRecAudioPath;

	public int amplitude;
	private int temp;
	private Context context;
	private double mEMA = 0.0;
	private static final double EMA_FILTER = 0.6;

	private MyMediaPlaye() {
	}

	private MyMediaPlaye(Context context) {
		this.context = context;
	}

	public File getLastFile() {
		return lastFile;
	}

	/**
	 * Returns the recorder's peak amplitude since the previous call. With no recorder, the
	 * resulting exception is caught and 0 is returned.
	 */
	public int getAmplitude() {
		int maxAmplitude = 0;
		try {
			maxAmplitude = mRecorder.getMaxAmplitude();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return maxAmplitude;
	}

	public MediaPlayer getPlayer() {
		return mPlayer;
	}

	public static synchronized MyMediaPlaye getInstance(Context context) {
		if (play == null) {
			play = new MyMediaPlaye(context);
		}
		return play;
	}

	/**
	 * Unlike the one-argument form, this overwrites user on every call. The latest caller
	 * therefore decides which user startRecord passes to Utils.getRecorderFile.
	 */
	public static synchronized MyMediaPlaye getInstance(Context context, String user) {
		if (play == null) {
			count++;
			play = new MyMediaPlaye(context);
		}
		play.user = user;
		return play;
	}

	public boolean isMyPlaying() {
		// Returns false when no player exists rather than throwing.
		boolean res = mPlayer != null && mPlayer.isPlaying();
		return res;
	}

	public boolean startRecord(MediaRecorder.OnInfoListener infoListerner) {
		return startRecord(null, infoListerner);
	}

	/**
	 * 开始录音
	 * 
	 * @param reName
	 *            录音文件重命名文件名,为空则已时间戳命名
	 */
	public boolean startRecord(String reName, MediaRecorder.OnInfoListener infoListerner) {
		boolean res = true;
		stopRec();
		stopPlaying();
		// Without a name, the clip is named from the current epoch milliseconds; for example, a
		// call at millisecond 5000 yields "5000".
		if (reName == null)
			reName = System.currentTimeMillis() + "";
		mRecAudioFile = Utils.getRecorderFile(context, user, reName);
		// No target file was provided, so nothing is configured and false is returned.
		if (mRecAudioFile == null)
			return false;
		// Set before prepare, so lastFile points at this file even if preparation then fails.
		lastFile = mRecAudioFile;
		mRecorder = new MediaRecorder();
		mRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		Log.e("Jarvis", "输出文件路径:" + mRecAudioFile.getAbsolutePath());
		// Recording ends by itself after 14000 ms (14 seconds), and the info listener is how the
		// caller learns of it.
		mRecorder.setMaxDuration(14000);
		mRecorder.setOnInfoListener(infoListerner);

		try {
			mRecorder.prepare();
			res = true;
		} catch (IllegalStateException e) {
			res = false;
			e.printStackTrace();
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
		} catch (IOException e) {
			res = false;
			e.printStackTrace();
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
		}
		return res;

	}

	public int getAmp() {
		return amplitude;
	}

	/**
	 * Must follow a successful startRecord. If start throws, the recorder is dropped the same way
	 * as after a failed prepare.
	 */
	public void recording() {
		try {
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
		}
		Log.e("record", "start record:" + System.currentTimeMillis());
	}

	public void startPlaying(OnSetPress press) {
		// Plays the file from the latest startRecord. If there is none, this reports err and shows
		// a toast.
		startPlaying(press, mRecAudioFile);
	}

	public void startPlaying(File audioFile) {
		startPlaying(nullPress, audioFile);
	}

	// 初始化媒体播放器
	public synchronized void startPlaying(OnSetPress press, File audioFile) {
		stopPlaying();

		mPlayer = new MediaPlayer();

		try {
			// The new player already exists at this point. Both missing-file cases call press.err
			// and show a toast, then return without preparing it.
			if (audioFile == null) {
				press.err();
				Toast.makeText(context, "当前音频文件为空，请先录音后在播放", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!audioFile.exists()) {
				press.err();
				Toast.makeText(context, "当前音频文件不存在！", Toast.LENGTH_SHORT).show();
				return;
			}
			mPlayer.setDataSource(audioFile.getAbsolutePath());

			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

			final float currentSound = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			final float maxSound = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			mPlayer.prepare();// 缓冲文件

			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mPlayer.start();// 开始播放
					mPlayer.setVolume(currentSound / 2, maxSound);// 设置音量

					press.setStart(mPlayer.getDuration());

					Log.e("MyMediaPlaye", "mPlayer.getDuration()=" + mPlayer.getDuration());
					// isChanging stays true from playback start until onCompletion resets it.
					isChanging = true;// 启动播放，互斥变量置为true
				}
			});

			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					isChanging = false;
					press.setOnComPlete();
				}
			});
		} catch (IOException e) {
			press.err();
			Log.e("startPlaying", "prepare() failed");
		}
	}

	public void stopPlaying() {
		// stop can throw IllegalStateException on a player that never started. It is caught so
		// release still runs and the field is cleared.
		if (mPlayer != null) {
			try {
				mPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mPlayer.release();
			mPlayer = null;
		}
	}

	public void stopRec() {
		// MediaRecorder.stop throws a RuntimeException when no valid data was captured. It is
		// caught so release still happens and mRecorder is null for the next startRecord.
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mRecAudioFile.getName();
			mRecorder.release();
			mRecorder = null;

		}
	}

	// 空回调
	public static final OnSetPress nullPress = new OnSetPress() {

		@Override
		public void setStart(int max) {

		}

		@Override
		public void setProgress(int press) {

		}

		@Override
		public void setOnComPlete() {

		}

		@Override
		public void setEnd() {

		}

		@Override
		public void err() {

		}
	};

	/**
	 * Playback callbacks. setStart receives the player's duration, setOnComPlete fires at the end
	 * of playback, and err fires for a missing file or failed prepare. This class never calls
	 * setProgress or setEnd.
	 */
	public static interface OnSetPress {
		void setStart(int max);

		void setProgress(int press);

		void setOnComPlete();

		void setEnd();

		void err();
	}

}
