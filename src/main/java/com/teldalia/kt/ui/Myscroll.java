/*
 * A ScrollView whose touch interception can be switched off by calling setFlage.
 */
package com.teldalia.kt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class Myscroll extends ScrollView {
    public Myscroll(Context context) {
        super(context);
    }

    public Myscroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Myscroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
      /**
       * True by default, which keeps normal ScrollView interception.
       */
      boolean flage=true;

    public void setFlage(boolean flage) {
        this.flage = flage;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When flage is false, this returns false, so the scroll view never takes a gesture away
        // from its children, for example a nested scrolling view.
        return   flage? super.onInterceptTouchEvent(ev):flage;
    }
}
