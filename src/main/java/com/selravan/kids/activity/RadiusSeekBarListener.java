/*
 * Resizes the fence as the seek bar moves. It stores the latest progress on the activity and
 * redraws the current shape around the centre point.
 */
package com.selravan.kids.activity;

import android.widget.SeekBar;

final class RadiusSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final SafetyEditActivity2 activity;

    RadiusSeekBarListener(SafetyEditActivity2 safetyeditactivity2) {
        activity = safetyeditactivity2;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // Progress is recorded before redrawing; for example, progress 50 gives a size of 50*10 +
        // 500 = 1000. Circles are resized through updateCircle, while polygons are rebuilt with
        // the flag set to true.
        activity.initialProgress = i;
        // Fence size starts at 500 and grows by 10 per progress step
        if(activity.shapeType == 0)
            SafetyEditActivity2.updateCircle(activity, activity.centerPoint, i * 10 + 500);
        else
        if(activity.shapeType == 1)
            activity.addPolygon1(activity.centerPoint, i * 10 + 500, true);
        else
        if(activity.shapeType == 2)
            activity.addPolygon2(activity.centerPoint, i * 10 + 500, true);
        else
        if(activity.shapeType == 3)
            activity.addPolygon3(activity.centerPoint, i * 10 + 500, true);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
