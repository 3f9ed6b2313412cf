/*
 * Stand-in for the Easemob chat SDK's EMConversation: the messages with one user or one
 * group, kept in memory on this device.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String username;
	private final boolean isGroup;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount;

	EMConversation(String username, boolean isGroup) {
		this.username = username;
		this.isGroup = isGroup;
	}

	public String getUserName() {
		return username;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public int getMsgCount() {
		return messages.size();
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
	 * Adds a message. A received one counts as unread and is announced with the SDK's
	 * broadcast; a message to send stays in its status until it is sent.
	 */
	public void addMessage(EMMessage message) {
		messages.add(message);
		if (message.direct == EMMessage.Direct.RECEIVE) {
			unreadMsgCount++;
			EMChatManager.getInstance().broadcastReceived(message);
		}
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void resetUnreadMsgCount() {
		unreadMsgCount = 0;
	}

	/** Every message is already in memory: there are no older ones to load. */
	public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		return new ArrayList<EMMessage>();
	}

	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
		return new ArrayList<EMMessage>();
	}
}
