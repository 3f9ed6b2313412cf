/*
 * Watches layout passes to tell whether the soft keyboard is open, by comparing the root view's
 * height with the full window height. When the keyboard opens, the kid image fades out, the
 * previous and next buttons hide, and the input area moves down by 60 dp; when it closes, all of
 * this is undone. The isReady flag records which state was applied, so each change runs once per
 * open or close rather than on every layout pass.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.selravan.kids.extra.DensityUtil;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SetWeightAndHeightActivity activity;

    KeyboardLayoutListener(SetWeightAndHeightActivity setweightandheightactivity) {
        activity = setweightandheightactivity;
    }

    @Override
    public final void onGlobalLayout() {
        // A height difference above 100 means the soft keyboard is shown
        if(activity.rootView.getRootView().getHeight() - activity.rootView.getHeight() > 100) {
            if(!activity.isReady) {
                activity.fadeOut(activity.kidImage);
                activity.preBtn.setVisibility(View.INVISIBLE);
                activity.nextBtn.setVisibility(View.INVISIBLE);
                android.widget.RelativeLayout.LayoutParams layoutparams1 = (android.widget.RelativeLayout.LayoutParams)activity.inputLayout.getLayoutParams();
                // A negative bottom margin moves the input layout lower; at density 3 this is
                // about -180 pixels.
                layoutparams1.bottomMargin = -DensityUtil.dpToPx(activity.getApplicationContext(), 60F);
                activity.inputLayout.setLayoutParams(layoutparams1);
                activity.isReady = true;
            }
            return;
        }
        // The keyboard layout is undone only if it was applied, so ordinary layout passes without
        // a keyboard do nothing.
        if(activity.isReady) {
            SetWeightAndHeightActivity.showView(activity, activity.kidImage);
            activity.preBtn.setVisibility(View.VISIBLE);
            activity.nextBtn.setVisibility(View.VISIBLE);
            android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams)activity.inputLayout.getLayoutParams();
            layoutparams.bottomMargin = 0;
            activity.inputLayout.setLayoutParams(layoutparams);
            activity.isReady = false;
            return;
        } else {
            return;
        }
    }
}
