package com.selravan.kids.extra.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 选择孩子的列表（第0项是刷新提示）：在顶部向下拉动后松开即刷新
 */
public class PersonPullRefreshListView extends ListView {
	private static final int PULL_DISTANCE = 80;
	private RefreshListener listener;
	private boolean canRefresh;
	private boolean refreshing;
	private float downY = -1;
	private final TextView header;

	public PersonPullRefreshListView(Context context) {
		super(context);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(0xffffffff);
		header.setText("下拉刷新");
		addHeaderView(header, null, false);
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setPullRefreshListener(RefreshListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && canRefresh && !refreshing
					&& listener != null) {
				refreshing = true;
				header.setText("正在刷新...");
				listener.onRefresh();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
