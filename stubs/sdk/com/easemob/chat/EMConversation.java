/*
 * Stand-in for the Easemob chat SDK's EMConversation: the messages with one user or one
 * group, kept in memory on this device.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String username;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String username) {
		this.username = username;
	}

	public String getUserName() {
		return username;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public EMMessage getMessage(int position) {
		return messages.get(position);
	}

	public EMMessage getMessage(String msgId) {
		for (EMMessage message : messages) {
			if (message.getMsgId().equals(msgId)) {
				return message;
			}
		}
		return null;
	}

	/**
	 * Adds a message. A received one is announced with the SDK's broadcast; a message to
	 * send stays in its status until it is sent.
	 */
	public void addMessage(EMMessage message) {
		messages.add(message);
		if (message.direct == EMMessage.Direct.RECEIVE) {
			EMChatManager.getInstance().broadcastReceived(message);
		}
	}

	/** No unread count is kept here: the app keeps its own in its message rows. */
	public void resetUnreadMsgCount() {
	}

	/** Every message is already in memory: there are no older ones to load. */
	public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		return new ArrayList<EMMessage>();
	}

	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
		return new ArrayList<EMMessage>();
	}
}
