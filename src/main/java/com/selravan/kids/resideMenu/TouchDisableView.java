/*
 * Single-child container that makes its content fill it; setDisabled(true) makes it intercept
 * every touch so the content's children receive none.
 */
package com.selravan.kids.resideMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class TouchDisableView extends ViewGroup {

    private boolean disabled = false;
    private View content;

    public TouchDisableView(final Context context) {
        this(context, null);
    }

    public TouchDisableView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    final void setDisabled(final boolean disabled){
        this.disabled = disabled;
    }

    public View getContent() {
        return content;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // setContent must be called before the first measure or layout pass; the content always
        // fills the view from 0,0.
        content.layout(0, 0, r-l, b-t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return disabled;
    }

    @Override
    protected void onMeasure(final int arg0, final int arg1) {
        // getDefaultSize with 0 takes the spec size for EXACTLY and AT_MOST, and 0 for
        // UNSPECIFIED.
        final int width = getDefaultSize(0, arg0);
        final int height = getDefaultSize(0, arg1);
        setMeasuredDimension(width, height);

        // Passing the measured size as the child dimension yields an EXACTLY spec, so the content
        // gets exactly this view's size.
        final int contentWidth = getChildMeasureSpec(arg0, 0, width);
        final int contentHeight = getChildMeasureSpec(arg1, 0, height);
        content.measure(contentWidth, contentHeight);
    }

    public void setContent(final View content) {
        // The previous content is removed first, so the view never holds more than one child.
        if (this.content != null) {
            this.removeView(this.content);
        }
        this.content = content;
        this.addView(this.content);
    }

}
