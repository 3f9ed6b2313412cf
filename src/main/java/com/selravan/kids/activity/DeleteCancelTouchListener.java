/*
 * Closes the delete-confirmation dialog when a touch on its cancel button is released, and returns
 * false so the event is left unconsumed for the button's own handling.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

final class DeleteCancelTouchListener implements View.OnTouchListener
{
	final DeleteSilenceDialog dialog;

	DeleteCancelTouchListener(DeleteSilenceDialog dialog)
	{
		this.dialog = dialog;
	}

	public final boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			dialog.dismiss();
		}
		return false;
	}
}
