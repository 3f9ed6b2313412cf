/*
 * Moves the weight ruler to its starting position, then attaches the listener that turns
 * horizontal offsets into a weight.
 */
package com.selravan.kids.activity;

final class WeightScrollInitRunnable implements Runnable {
    final SetWeightAndHeightActivity activity;

    WeightScrollInitRunnable(SetWeightAndHeightActivity setweightandheightactivity) {
        activity = setweightandheightactivity;
    }

    @Override
    public final void run() {
        // The horizontal offset is 35 times the density, rounded; density 3.0 gives (int)105.5 =
        // 105.
        activity.weightScroll.scrollTo((int)(0.5F + 35F * activity.density), 0);
        activity.weightScroll.setScrollChangedListener(new WeightScrollListener(this));
    }
}
