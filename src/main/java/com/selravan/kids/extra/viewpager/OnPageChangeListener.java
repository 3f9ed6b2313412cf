/*
 * Callbacks for page scroll progress, scroll-state changes and page selection.
 */
package com.selravan.kids.extra.viewpager;

public interface OnPageChangeListener {
	void onPageScrollStateChanged(int state);

	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	void onPageSelected(int position);
}
