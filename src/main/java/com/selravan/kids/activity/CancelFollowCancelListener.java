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
        if (event.getAction() == 1)
            this.dialog.dismiss();
        return false;
    }
}
