/*
 * Converts each weight ruler position into a weight through getWeightByOffset, storing it on the
 * user info and showing it in the value text.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.view.PositionListener;

final class WeightScrollListener implements PositionListener {
    final WeightScrollInitRunnable runnable;

    WeightScrollListener(WeightScrollInitRunnable weightscrollinitrunnable) {
        runnable = weightscrollinitrunnable;
    }

    @Override
    public final void onPositionChanged(int i, int j) {
        // Equal values are skipped, so nothing is updated when the two positions match.
        if(i != j) {
            runnable.activity.userInfo.weight = SetWeightAndHeightActivity.getWeightByOffset(runnable.activity, i);
            runnable.activity.valueText.setText(String.valueOf(runnable.activity.userInfo.weight));
        }
    }
}
