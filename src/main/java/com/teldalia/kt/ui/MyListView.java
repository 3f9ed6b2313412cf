package com.teldalia.kt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 嵌在可滑动页面中的列表：setFlage(true) 时不让父视图拦截触摸
 */
public class MyListView extends ListView {

	private boolean flage;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setFlage(boolean flage) {
		this.flage = flage;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (flage) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
