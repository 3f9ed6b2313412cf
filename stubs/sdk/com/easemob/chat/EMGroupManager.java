/*
 * Stand-in for the Easemob chat SDK's EMGroupManager. Groups are kept by the campus server;
 * with no chat server nothing removes the user from a group or destroys one, so no listener is
 * ever called.
 */
package com.easemob.chat;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void addGroupChangeListener(GroupReomveListener listener) {
	}

	public void removeGroupChangeListener(GroupReomveListener listener) {
	}
}
