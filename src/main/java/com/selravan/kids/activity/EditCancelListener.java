package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Cancel button of the single-value edit dialog. When the finger lifts, it hides the soft keyboard
 * and then closes the dialog, discarding the typed text.
 */
final class EditCancelListener implements View.OnTouchListener {
    final EditValueDialog dialog;

    EditCancelListener(EditValueDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The keyboard is hidden using the edit field's window token, while the dialog still
            // shows that field.
            this.dialog.activity.inputMethodManager.hideSoftInputFromWindow(this.dialog.activity.editText.getWindowToken(), 0);
            this.dialog.dismiss();
        }
        return false;
    }
}
