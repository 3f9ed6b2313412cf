/*
 * Stand-in for the pull-to-refresh library's PullToRefreshListView: a ListView whose first row
 * is the pull header (so item positions start at 1, as the callers expect).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected void addHeader(TextView header) {
		refreshableView.addHeaderView(header, null, false);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return refreshableView.getChildCount() == 0 || (refreshableView.getFirstVisiblePosition() == 0
				&& refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		int last = refreshableView.getChildCount() - 1;
		return last < 0 || (refreshableView.getLastVisiblePosition() >= refreshableView.getCount() - 1
				&& refreshableView.getChildAt(last).getBottom() <= refreshableView.getHeight());
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public void setSelection(int position) {
		refreshableView.setSelection(position);
	}
}
