/*
 * Stand-in for the Easemob chat SDK's GroupReomveListener (its spelling).
 */
package com.easemob.chat;

public abstract class GroupReomveListener {

	public abstract void onUserRemoved(String groupId, String groupName);

	public abstract void onGroupDestroy(String groupId, String groupName);
}
