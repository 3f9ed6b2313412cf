/*
 * Caches the three text views of a fence list row, so SafetyListAdapter can refill a recycled row
 * without looking them up again.
 */
package com.selravan.kids.activity;

import android.widget.TextView;

public final class SafetyViewHolder {
    final SafetyListAdapter adapter;
    public TextView infoView;
    public TextView shapeView;
    public TextView titleView;

    public SafetyViewHolder(SafetyListAdapter safetylistadapter) {
        adapter = safetylistadapter;
    }
}
