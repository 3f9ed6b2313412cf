/*
 * When a touch is released, hides the soft keyboard opened by RelationDialog and closes the dialog
 * without calling its InputCallback.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

final class RelationCancelTouchListener implements View.OnTouchListener {
	final RelationDialog dialog;

	RelationCancelTouchListener(RelationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dialog.inputMethodManager.hideSoftInputFromWindow(
					dialog.input.getWindowToken(), 0);
			dialog.dismiss();
		}
		return false;
	}
}
