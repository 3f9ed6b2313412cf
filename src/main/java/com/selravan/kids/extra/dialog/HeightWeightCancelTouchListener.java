/*
 * When the touch is released, hides the soft keyboard using the height field's window token and
 * closes the dialog without telling its callback.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

final class HeightWeightCancelTouchListener implements View.OnTouchListener {
	final HeightWeightDialog dialog;

	HeightWeightCancelTouchListener(HeightWeightDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dialog.inputMethodManager.hideSoftInputFromWindow(
					dialog.heightInput.getWindowToken(), 0);
			dialog.dismiss();
		}
		return false;
	}
}
