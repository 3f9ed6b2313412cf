/*
 * Panel filled with a background colour that holds a 110 dp wide list view pinned to its right
 * edge, and passes adapter, click, long-click and refresh wiring through to it. animateOpen shows
 * the panel and slides it down from one panel-height above into place. animateClose slides it up
 * by its own height and hides it once the slide ends, through HideOnAnimationEndListener. Close
 * hides it at once with no animation.
 */
package com.selravan.kids.extra.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.selravan.kids.R;
import com.selravan.kids.extra.DensityUtil;

public class SelectPersonLayout extends RelativeLayout {
    private PersonPullRefreshListView listView;

    public SelectPersonLayout(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.selravan_select_person_bg));
        listView = new PersonPullRefreshListView(context);
        // A transparent 10 dp divider acts as spacing between items.
        listView.setDividerHeight(DensityUtil.dpToPx(context, 10.0F));
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setBackgroundColor(Color.TRANSPARENT);
        listView.setSelector(R.drawable.selravan_transparent);
        listView.setVerticalScrollBarEnabled(false);

        listView.setCanRefresh(true);
        LayoutParams params = new LayoutParams(
                DensityUtil.dpToPx(context, 110.0F), LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(listView, params);
    }

    public void Close() {
        setVisibility(INVISIBLE);
    }

    public void animateClose() {
        // Moves from its place to one own-height above. The panel stays visible during the slide,
        // and the listener hides it only when the slide ends.
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        anim.setAnimationListener(new HideOnAnimationEndListener(this));
        anim.setDuration(600);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        startAnimation(anim);
    }

    public void animateOpen() {
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(600);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        startAnimation(anim);
        // Visibility is set right after the animation starts, so a hidden panel appears and slides
        // in from above.
        setVisibility(VISIBLE);
    }

    public void onRefreshComplete() {
        listView.onRefreshComplete();
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setLvItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Shares a name with the click setter; the type of the argument decides which listener is set.
     */
    public void setLvItemClickListener(AdapterView.OnItemLongClickListener listener) {
        listView.setOnItemLongClickListener(listener);
    }

    public void setRefreshListener(RefreshListener listener) {
        listView.setPullRefreshListener(listener);
    }
}
