/*
 * Routes both change and invalidation notices to LazyViewPager.dataSetChanged. The byte argument
 * of the package-level constructor is ignored.
 */
package com.selravan.kids.extra.viewpager;

import android.database.DataSetObserver;

final class PagerDataSetObserver extends DataSetObserver {
	final LazyViewPager viewPager;

	private PagerDataSetObserver(LazyViewPager pager) {
		this.viewPager = pager;
	}

	PagerDataSetObserver(LazyViewPager pager, byte ignored) {
		this(pager);
	}

	public final void onChanged() {
		this.viewPager.dataSetChanged();
	}

	public final void onInvalidated() {
		this.viewPager.dataSetChanged();
	}
}
