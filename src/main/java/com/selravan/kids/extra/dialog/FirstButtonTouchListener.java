/*
 * On finger up over the first button, calls the dialog's onConfirm callback and then dismisses the
 * dialog.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

final class FirstButtonTouchListener implements View.OnTouchListener {
	final MultiButtonDialog dialog;
	FirstButtonTouchListener(MultiButtonDialog dialog) {
		this.dialog = dialog;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.dialog.callback.onConfirm();
			this.dialog.dismiss();
		}
		return false;
	}
}
