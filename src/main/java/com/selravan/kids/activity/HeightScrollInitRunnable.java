/*
 * Sets the starting position of the height ruler, and only after that attaches the listener that
 * turns scroll offsets into a height value.
 */
package com.selravan.kids.activity;

final class HeightScrollInitRunnable implements Runnable {
    final SetWeightAndHeightActivity activity;

    HeightScrollInitRunnable(SetWeightAndHeightActivity setweightandheightactivity) {
        activity = setweightandheightactivity;
    }

    @Override
    public final void run() {
        // The offset is 60 times the density, rounded to the nearest pixel; for example, density
        // 2.0 gives (int)120.5 = 120.
        activity.heightScroll.scrollTo(0, (int)(0.5F + 60F * activity.density));
        activity.heightScroll.setScrollChangedListener(new HeightScrollListener(this));
    }
}
