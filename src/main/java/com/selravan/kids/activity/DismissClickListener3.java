/*
 * Click listener that only closes the dialog it was built with.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener3 implements View.OnClickListener {
    final TerminalSettingCenterActivity activity;
    final Dialog dialog;

    DismissClickListener3(TerminalSettingCenterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
