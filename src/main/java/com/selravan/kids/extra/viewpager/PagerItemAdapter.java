/*
 * Serves prebuilt PagerItem views through a support PagerAdapter. instantiateItem adds the page's
 * stored view to the container and returns that view as the key. destroyItem removes it again, and
 * isViewFromObject matches by identity, so the same views are reused each time.
 */
package com.selravan.kids.extra.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class PagerItemAdapter extends PagerAdapter {
    private List<PagerItem> pages;

    public PagerItemAdapter(List<PagerItem> pages) {
        this.pages = pages;
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((PagerItem) this.pages.get(position)).getView());
    }

    public final int getCount() {
        return this.pages.size();
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        View view = ((PagerItem) this.pages.get(position)).getView();
        container.addView(view);
        return view;
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
