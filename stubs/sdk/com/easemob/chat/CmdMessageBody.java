/*
 * Stand-in for the Easemob chat SDK's CmdMessageBody, a command message's action.
 */
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
	public String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}
}
