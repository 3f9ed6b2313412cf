package com.selravan.kids.extra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 体重尺：滚动位置变化时通知PositionListener(新x, 旧x)
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	private PositionListener listener;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollChangedListener(PositionListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onPositionChanged(l, oldl);
		}
	}
}
