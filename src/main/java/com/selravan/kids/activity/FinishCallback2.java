/*
 * Prompt confirm that finishes the activity reached through the given AddDeviceHandler's activity
 * field.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.dialog.PromptCallback;

final class FinishCallback2 implements PromptCallback {
	final AddDeviceHandler activity;

	FinishCallback2(AddDeviceHandler handler) {

		this.activity = handler;
	}

	public void onConfirm() {
		this.activity.activity.finish();
	}
}
