package com.selravan.kids.extra.view;

import android.content.Context;

/** 选择孩子的下拉刷新列表：PullRefreshListView，回调为RefreshListener */
public class PersonPullRefreshListView extends PullRefreshListView {

	public PersonPullRefreshListView(Context context) {
		super(context);
	}

	public void onRefreshComplete() {
		onRefreshComplete(null);
	}

	public void setPullRefreshListener(final RefreshListener listener) {
		setPullRefreshListener(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				listener.onRefresh();
			}
		});
	}
}
