/*
 * Click listener that closes the photo picker dialog, with no other effect.
 */
package com.selravan.kids.activity;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final PhotoPickDialog dialog;

    CancelClickListener(PhotoPickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
