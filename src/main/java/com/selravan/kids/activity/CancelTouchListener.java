/*
 * Closes the clear-messages dialog when a touch on its cancel button is released, without deleting
 * anything.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

final class CancelTouchListener implements View.OnTouchListener {
    final CancelTerminalDialog2 dialog;

    CancelTouchListener(CancelTerminalDialog2 cancelterminaldialog2) {
        dialog = cancelterminaldialog2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if(motionevent.getAction() == MotionEvent.ACTION_UP)
            dialog.dismiss();
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
