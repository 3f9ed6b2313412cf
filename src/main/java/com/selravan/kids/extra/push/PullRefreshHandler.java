/*
 * Receives the list's load-more event and asks the hosting SecurityActivity to load more data,
 * passing a LoadMoreTask that ends the refresh afterwards.
 */
package com.selravan.kids.extra.push;

import com.selravan.kids.activity.SecurityActivity;
import com.selravan.kids.extra.view.LoadMoreListener;

final class PullRefreshHandler implements LoadMoreListener
{
	final PushListFragment fragment;

	PullRefreshHandler(PushListFragment fragment)
	{
		this.fragment=fragment;
	}

	@Override
	public void onLoadMore() 
	{
		SecurityActivity activity=(SecurityActivity) fragment.getActivity();
		activity.loadMoreData(new LoadMoreTask(this));
	}
}
