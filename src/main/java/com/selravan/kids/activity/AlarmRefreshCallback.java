/*
 * Load-more listener for the alarm list: it sets the activity's refreshing flag first, so the flag
 * is already true while loadAlarms runs.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.view.LoadMoreListener;

final class AlarmRefreshCallback implements LoadMoreListener {
    final AlarmListActivity activity;

    AlarmRefreshCallback(AlarmListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        this.activity.refreshing = true;
        this.activity.loadAlarms();
    }
}
