/*
 * Posts message 1 to the fragment's handler to end the list refresh, and skips this once the
 * handler has been stopped by onDestroyView.
 */
package com.selravan.kids.extra.push;

final class LoadMoreTask implements LoadCallback
{
	private final PullRefreshHandler fragment;

	LoadMoreTask(PullRefreshHandler fragment)
	{
		this.fragment=fragment;
	}

	@Override
	public void loadMore() 
	{
		if(this.fragment.fragment.handler!=null&&!this.fragment.fragment.handler.stopped)
			this.fragment.fragment.handler.sendEmptyMessage(1);
	}
}
