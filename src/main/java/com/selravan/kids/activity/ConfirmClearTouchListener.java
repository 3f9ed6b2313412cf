/*
 * Handles the confirm button of the clear dialog. When the finger is released, it closes the
 * dialog and deletes the message list that belongs to the current tab.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

final class ConfirmClearTouchListener implements View.OnTouchListener {
    final CancelTerminalDialog2 dialog;

    ConfirmClearTouchListener(CancelTerminalDialog2 cancelterminaldialog2) {
        dialog = cancelterminaldialog2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if(motionevent.getAction() == MotionEvent.ACTION_UP) {
            dialog.dismiss();
            // Tab 1 clears the terminal messages; any other tab clears the user messages.
            if(dialog.activity.currentTab == 1)
                dialog.activity.deleteMessages(dialog.activity.terminalMessages);
            else
                dialog.activity.deleteMessages(dialog.activity.userMessages);
        }
        return false;
    }
}
