package com.teldalia.kt.longsocket;

import com.teldalia.kt.beens.RecordVoice;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.utils.SendBroadcasts;

/**
 * 语音已全部送达服务器并记入数据库后，通知聊天页
 */
public class VoiceSendResultNotifier implements LoveAroundDataBase.InotifyDBhasChange {

	private final ShakeAndVibrate.RecordSendEndRes res;
	private final RecordVoice voice;

	public VoiceSendResultNotifier(ShakeAndVibrate.RecordSendEndRes res, RecordVoice voice) {
		this.res = res;
		this.voice = voice;
	}

	@Override
	public void onChange(Object... obj) {
		SendBroadcasts.sendBoastcastsByImeiById("com.example.utils.sendVoiceOkImei", voice.getTarget(), res.id,
				ShakeAndVibrate.context);
	}

	@Override
	public void err(int... code) {
	}
}
