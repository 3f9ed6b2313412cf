/*
 * Takes an IMEI typed into an input dialog and starts SetWeightAndHeightActivity with it as the
 * "imei" extra, expecting a result under request code 2.
 */
package com.selravan.kids.activity;

import android.content.Intent;

import com.selravan.kids.extra.dialog.InputCallback;

final class ImeiResultListener implements InputCallback {
	final AddDeviceActivity activity;
	
	ImeiResultListener(AddDeviceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onInput(String imei) {
		Intent intent = new Intent(activity, SetWeightAndHeightActivity.class);
		intent.putExtra("imei", imei);
		activity.startActivityForResult(intent, 2);
	}
}
