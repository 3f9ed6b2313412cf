/*
 * Callback with one method, loadMore, which PullRefreshHandler passes to
 * SecurityActivity.loadMoreData.
 */
package com.selravan.kids.extra.push;

public interface LoadCallback
{
	void loadMore();
}
