/*
 * When the touch is released, reports onDismiss to the MultiButtonDialog's callback and then
 * closes that dialog; the touch is not consumed.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

final class DismissTouchListener implements View.OnTouchListener {
	final MultiButtonDialog mbd;

	DismissTouchListener(MultiButtonDialog mbd) {
		this.mbd = mbd;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.mbd.callback.onDismiss();
			this.mbd.dismiss();
		}
		return false;
	}
}
