/*
 * When a touch is released, runs the PromptDialog's onConfirm and then closes the dialog;
 * returning false leaves the touch unconsumed.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

final class PromptSureTouchListener implements View.OnTouchListener {
	final PromptDialog dialog;

	PromptSureTouchListener(PromptDialog dialog) {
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
