/*
 * Stand-in for the Easemob chat SDK's EMChatOptions: the groups whose messages are received
 * without a notification.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatOptions {
	private List<String> receiveNoNotifyGroup = new ArrayList<String>();

	public void setReceiveNotNoifyGroup(List<String> groups) {
		receiveNoNotifyGroup = groups == null ? new ArrayList<String>() : groups;
	}

	public List<String> getReceiveNoNotifyGroup() {
		return receiveNoNotifyGroup;
	}
}
