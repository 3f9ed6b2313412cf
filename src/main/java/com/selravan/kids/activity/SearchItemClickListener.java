/*
 * Returns the tapped search result to the calling screen. It puts the place's latitude and
 * longitude into a result intent under the keys latitude and longitude, sets the result and closes
 * the search screen.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class SearchItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", activity.poiInfos.get(i).location.latitude);
        bundle.putDouble("longitude", activity.poiInfos.get(i).location.longitude);
        intent.putExtras(bundle);
        // Code 0 equals Activity.RESULT_CANCELED, so the caller must read the coordinates for that
        // code and not for RESULT_OK.
        activity.setResult(0, intent);
        activity.finish();
    }
}
