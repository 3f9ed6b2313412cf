/*
 * Holds the title view of a search result row so the adapter can reuse it.
 */
package com.selravan.kids.activity;

import android.widget.TextView;

final class SearchResultViewHolder {
    final SearchResultAdapter adapter;
    TextView titleView;

    SearchResultViewHolder(SearchResultAdapter searchresultadapter) {
        adapter = searchresultadapter;
    }
}
