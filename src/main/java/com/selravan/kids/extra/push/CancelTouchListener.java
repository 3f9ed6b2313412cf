/*
 * Closes the delete dialog when a touch on the cancel button ends; returning false lets the button
 * still handle the touch itself.
 */
package com.selravan.kids.extra.push;

import android.view.MotionEvent;
import android.view.View;

final class CancelTouchListener implements View.OnTouchListener
{
	private final DeleteMessageDialog dialog;

	CancelTouchListener(DeleteMessageDialog dialog)
	{
		super();
		this.dialog=dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			dialog.dismiss();
		}
		return false;
	}
}
