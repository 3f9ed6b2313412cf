/*
 * Callback contract with a single no-argument onLoadMore method.
 */
package com.selravan.kids.extra.view;

public interface LoadMoreListener {
	public void onLoadMore();
}
