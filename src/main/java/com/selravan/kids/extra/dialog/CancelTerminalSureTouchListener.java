/*
 * When a touch on the sure button is released, calls onConfirm and then closes the dialog, so the
 * callback runs while the dialog is still showing.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

final class CancelTerminalSureTouchListener implements View.OnTouchListener {
	final CancelTerminalDialog dialog;

	CancelTerminalSureTouchListener(CancelTerminalDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.dialog.callback.onConfirm();
			this.dialog.dismiss();
		}
		return false;
	}
}
