/*
 * Reacts to movement of the height ruler by converting the new offset into a height, storing it on
 * the user info and showing it in the value text.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.view.SizeListener;

final class HeightScrollListener implements SizeListener {
    final HeightScrollInitRunnable runnable;

    HeightScrollListener(HeightScrollInitRunnable heightscrollinitrunnable) {
        runnable = heightscrollinitrunnable;
    }

    @Override
    public final void onSizeChanged(int i, int j) {
        // When both values are equal nothing is updated, so an event with no change does not
        // rewrite the height.
        if(i != j) {
            runnable.activity.userInfo.height = SetWeightAndHeightActivity.getHeightByOffset(runnable.activity, i);
            runnable.activity.valueText.setText(String.valueOf(runnable.activity.userInfo.height));
        }
    }
}
