/*
 * When the touch is released, closes its CancelTerminalDialog without calling the dialog's
 * callback; returning false leaves the touch unconsumed.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

final class CancelTerminalCancelTouchListener implements View.OnTouchListener {
	final CancelTerminalDialog dialog;

	CancelTerminalCancelTouchListener(CancelTerminalDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			PromptCallback callback = this.dialog.callback;
			this.dialog.dismiss();
		}
		return false;
	}
}
