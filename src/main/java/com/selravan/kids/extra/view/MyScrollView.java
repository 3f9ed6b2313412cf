package com.selravan.kids.extra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 身高尺：滚动位置变化时通知SizeListener(新y, 旧y)
 */
public class MyScrollView extends ScrollView {
	private SizeListener listener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollChangedListener(SizeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onSizeChanged(t, oldt);
		}
	}
}
