package com.selravan.kids.activity;

import com.selravan.kids.extra.dialog.PromptCallback;

final class FinishCallback implements PromptCallback {

	final AddDeviceHandler host;
	
	FinishCallback(AddDeviceHandler h) {
		host = h;
	}
	
	@Override
	public void onConfirm() {
		host.activity.finish();
	}
}
