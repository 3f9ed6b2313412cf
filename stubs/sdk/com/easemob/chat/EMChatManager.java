/*
 * Stand-in for the Easemob chat SDK's EMChatManager (not served by any registry). There is no
 * chat server here: the conversations and messages are kept in memory on this device. A sent
 * message is stored in its conversation and marked sent; a message received into a
 * conversation is announced with the SDK's ordered broadcasts (new message, or cmd message).
 */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
	private final EMChatOptions chatOptions = new EMChatOptions();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + packageName();
	}

	public String getAckMessageBroadcastAction() {
		return "easemob.ackmsg." + packageName();
	}

	public String getDeliveryAckMessageBroadcastAction() {
		return "easemob.deliverymsg." + packageName();
	}

	public String getCmdMessageBroadcastAction() {
		return "easemob.cmdmsg." + packageName();
	}

	private String packageName() {
		Context context = EMChat.getInstance().getAppContext();
		return context == null ? "" : context.getPackageName();
	}

	/** No chat server to ask: any user name is accepted and becomes the current user. */
	public void login(String userName, String password, EMCallBack callback) {
		currentUser = userName;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public void logout() {
		currentUser = null;
		synchronized (conversations) {
			conversations.clear();
		}
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public EMConversation getConversation(String username) {
		return getConversation(username, false);
	}

	public EMConversation getConversation(String username, boolean isGroup) {
		synchronized (conversations) {
			EMConversation conversation = conversations.get(username);
			if (conversation == null) {
				conversation = new EMConversation(username);
				conversations.put(username, conversation);
			}
			return conversation;
		}
	}

	public EMMessage getMessage(String msgId) {
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				EMMessage message = conversation.getMessage(msgId);
				if (message != null) {
					return message;
				}
			}
		}
		return null;
	}

	/** Stores the message in its conversation and marks it sent. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (message.getFrom() == null) {
			message.setFrom(currentUser);
		}
		EMConversation conversation = getConversation(message.getTo(),
				message.getChatType() == EMMessage.ChatType.GroupChat);
		if (conversation.getMessage(message.getMsgId()) == null) {
			conversation.addMessage(message);
		}
		message.status = EMMessage.Status.SUCCESS;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	void broadcastReceived(EMMessage message) {
		Context context = EMChat.getInstance().getAppContext();
		if (context == null) {
			return;
		}
		Intent intent;
		if (message.getType() == EMMessage.Type.CMD) {
			intent = new Intent(getCmdMessageBroadcastAction());
			intent.putExtra("message", message);
		} else {
			intent = new Intent(getNewMessageBroadcastAction());
		}
		intent.putExtra("msgid", message.getMsgId());
		intent.putExtra("from", message.getFrom());
		context.sendOrderedBroadcast(intent, null);
	}
}
