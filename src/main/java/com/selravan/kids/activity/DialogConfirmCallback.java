/*
 * Load-more listener that marks the activity as refreshing, then calls loadFamilyMembers and then
 * requestTerminalList on the same activity.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.view.LoadMoreListener;

final class DialogConfirmCallback implements LoadMoreListener {
	final NewFamilySettingActivity activity;

	DialogConfirmCallback(NewFamilySettingActivity activity) {

		this.activity = activity;
	}

	public void onLoadMore() {
		NewFamilySettingActivity.markRefreshing(this.activity);
		this.activity.loadFamilyMembers();
		this.activity.requestTerminalList();
	}
}
