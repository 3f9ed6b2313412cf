/*
 * Cancel button of the unfollow dialog. It closes the dialog when the finger lifts and leaves the
 * event unconsumed.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

final class CancelFollowCancelListener implements View.OnTouchListener {
    final CancelFollowDialog dialog;

    CancelFollowCancelListener(CancelFollowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP)
            this.dialog.dismiss();
        return false;
    }
}
