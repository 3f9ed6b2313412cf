/*
 * On finger up over the cancel button, hides the soft keyboard from the relation field's window
 * and dismisses the dialog without calling back.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

final class CancelTouchListener implements View.OnTouchListener {
	final RelationInputDialog dialog;
	CancelTouchListener(RelationInputDialog dialog) {
		this.dialog = dialog;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.dialog.inputMethodManager.hideSoftInputFromWindow(
					this.dialog.relationEdit.getWindowToken(), 0);
			this.dialog.dismiss();
		}
		return false;
	}
}
