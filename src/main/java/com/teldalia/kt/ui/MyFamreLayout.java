/*
 * A FrameLayout that never intercepts touches, so children receive every event, and never consumes
 * touches itself, so events its children leave unhandled go back to its parent.
 */
package com.teldalia.kt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MyFamreLayout extends FrameLayout {

	public MyFamreLayout(Context context) {
		super(context);
	}

	public MyFamreLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyFamreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Logs once for every touch event that passes through this layout.
		Log.e("tag", "点击flage=true");
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
