/*
 * Closes the multi-button dialog on finger up without calling the callback, and returns false so
 * the view still handles the touch.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

final class DismissTouchListener2 implements View.OnTouchListener {
	final MultiButtonDialog dialog;
	DismissTouchListener2(MultiButtonDialog dialog) {
		this.dialog = dialog;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.dialog.dismiss();
		}
		return false;
	}
}
