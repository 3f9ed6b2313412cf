/*
 * Lists search result places by name on the search screen. Count and items are read directly from
 * the activity's poiInfos list, and row views are reused through a tagged view holder.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravan.kids.R;

public final class SearchResultAdapter extends BaseAdapter {
    final SearchActivity activity;

    public SearchResultAdapter(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public final int getCount() {
        return activity.poiInfos.size();
    }

    @Override
    public final Object getItem(int i) {
        return activity.poiInfos.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position also serves as the item id.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        SearchResultViewHolder searchResultViewHolder;
        // A recycled view without a holder tag is treated like no view at all and a fresh row is
        // inflated, so the cast below never receives null.
        if(view == null || view.getTag() == null) {
            searchResultViewHolder = new SearchResultViewHolder(this);
            view = activity.getLayoutInflater().inflate(R.layout.selravan_listview_item_searchresult, null);
            searchResultViewHolder.titleView = (TextView)view.findViewById(R.id.resultText);
            view.setTag(searchResultViewHolder);
        } else {
            searchResultViewHolder = (SearchResultViewHolder)view.getTag();
        }
        // Only the place name is shown here; SearchItemClickListener reads the coordinates from
        // the same list when a row is tapped.
        searchResultViewHolder.titleView.setText(activity.poiInfos.get(i).name);
        return view;
    }

}
