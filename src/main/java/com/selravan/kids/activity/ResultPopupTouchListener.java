/*
 * Confirms deletion of a fence. When the touch on the confirm button is released, it closes the
 * dialog and builds the delete request for the dialog's terminal id. It then runs the request in a
 * TerminalQueryTask, which gets the activity's delete handler, the string resultcode and the
 * dialog's owner context.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.util.TerminalQueryTask;

final class ResultPopupTouchListener implements View.OnTouchListener {
    final CancelTerminalDialog dialog;

    ResultPopupTouchListener(CancelTerminalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if(motionevent.getAction() == MotionEvent.ACTION_UP) {
            dialog.dismiss();
            String query = dialog.activity.buildDeleteFencingRequest(dialog.terminalId);
            (new TerminalQueryTask(dialog.activity.deleteHandler, "resultcode", dialog.ownerContext)).execute(new String[] {
                query
            });
        }
        return false;
    }
}
