/*
 * Vertical layout that stacks an inflated top layout at its natural height over a plain, empty
 * view filling the height below it; setOnClickBottomListener lets callers react to taps on that
 * lower area.
 */
package com.selravan.kids.extra.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selravan.kids.R;

public class TrackChangeLayout extends LinearLayout {
    private View bottomView;

    public TrackChangeLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so its own root layout attributes are not applied; the params
        // passed to addView below are used instead.
        View  topView = inflater.inflate(R.layout.selravan_track_change_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(topView, params);

        LinearLayout.LayoutParams paramslayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottomView = new View(context);
        addView(bottomView, paramslayout);
    }

    public void setOnClickBottomListener (View.OnClickListener listener) {
        bottomView.setOnClickListener(listener);
    }
}
