/*
 * Single confirm action used by PromptDialog and CancelTerminalDialog.
 */
package com.selravan.kids.extra.dialog;

public interface PromptCallback {
	void onConfirm();
}
