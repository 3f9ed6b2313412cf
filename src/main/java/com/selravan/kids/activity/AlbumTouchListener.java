/*
 * Album button of the photo picker. When the finger lifts, it opens the album picker only if
 * external storage reports "mounted"; otherwise it shows a toast asking for an SD card.
 */
package com.selravan.kids.activity;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.ToastUtil;

final class AlbumTouchListener implements View.OnTouchListener {
    final PhotoPickDialog dialog;

    AlbumTouchListener(PhotoPickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (Environment.getExternalStorageState().equals("mounted")) {
                this.dialog.activity.pickPhotoFromAlbum();
            }
            else {
                ToastUtil.showShort(this.dialog.activity.getApplicationContext(), "请确认已插入SD卡");
            }
            // The dialog closes on both paths, so a missing SD card still closes the picker.
            this.dialog.dismiss();
        }
        // Returning false leaves the event unconsumed, so the button's normal touch handling still
        // runs.
        return false;
    }
}
