package com.teldalia.kt.longsocket;

import com.teldalia.kt.beens.ChatBean;
import com.teldalia.kt.dbs.LoveAroundDataBase;
import com.teldalia.kt.utils.SendBroadcasts;

/**
 * 语音发送超时：记录为发送失败（状态 1），通知聊天页
 */
public class ChatVoiceStateUpdater implements IDelayChange {

	private final ChatBean chat;

	public ChatVoiceStateUpdater(ChatBean chat) {
		this.chat = chat;
	}

	@Override
	public void endDelay() {
		ShakeAndVibrate.FACTORY_VOICE.remove("S" + chat.getId());
		LoveAroundDataBase.getInstance(ShakeAndVibrate.context).updateChatVoiceSendState(chat.getUser(),
				chat.getImei(), chat.getId() + "", 1, new LoveAroundDataBase.InotifyDBhasChange() {
					@Override
					public void onChange(Object... obj) {
						SendBroadcasts.sendBoastcastsByImeiById("com.example.utils.sendVoiceOverTimeImei",
								chat.getImei(), chat.getId() + "", ShakeAndVibrate.context);
					}

					@Override
					public void err(int... code) {
					}
				});
	}
}
