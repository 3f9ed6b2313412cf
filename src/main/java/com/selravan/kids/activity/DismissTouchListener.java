/*
 * Closes a CancelTerminalDialog when a touch on the view it is attached to is released.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

final class DismissTouchListener implements View.OnTouchListener {
    final CancelTerminalDialog dialog;

    DismissTouchListener(CancelTerminalDialog cancelterminaldialog) {
        dialog = cancelterminaldialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if(motionevent.getAction() == MotionEvent.ACTION_UP)
            dialog.dismiss();
        // Returns false, so the touch is not consumed and the view's other handling still sees it.
        return false;
    }
}
