/*
 * Load-more callback for SafetyActivity's list: it sets activity.loaded and then reloads the fence
 * list.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.view.LoadMoreListener;

final class SafetyRefreshCallback implements LoadMoreListener {
	final SafetyActivity activity;
	
	SafetyRefreshCallback(SafetyActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onLoadMore() {
		activity.loaded = true;
		activity.loadFencingList();
	}
}
