/*
 * Closes the capture activity it was built with when the view it is set on is clicked.
 */
package com.selravan.kids.activity;

import android.view.View;

final class CaptureCloseListener implements View.OnClickListener {
    final MipcaActivityCapture activity;

    CaptureCloseListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
