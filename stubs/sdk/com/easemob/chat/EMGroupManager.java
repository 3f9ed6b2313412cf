/*
 * Stand-in for the Easemob chat SDK's EMGroupManager. Groups are kept by the campus server;
 * with no chat server nothing removes the user from a group or destroys one, so the
 * listeners are only kept.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final List<GroupReomveListener> groupChangeListeners = new ArrayList<GroupReomveListener>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void addGroupChangeListener(GroupReomveListener listener) {
		groupChangeListeners.add(listener);
	}
}
