/*
 * Feeds a fixed list of pages to a ViewPager, using each page's prebuilt view as the page object.
 */
package com.selravan.kids.extra.pedometer;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 适配器，将页绑定至viewpager
 */
public final class PageAdapter extends PagerAdapter {
	
	private List<PedometerPage> pages;
	
	public PageAdapter(List<PedometerPage> pages) {
		this.pages = pages;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view the page built once; the page keeps it for reuse.
		container.removeView(pages.get(position).getView());
	}

	@Override
	public int getCount() {
		return pages.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return pages.get(position).getTitle();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view instance is added each time and returned as the key, which
		// isViewFromObject compares by identity.
		View pageView = pages.get(position).getView();
		container.addView(pageView);

		return pageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
