package com.selravan.kids.extra.viewpager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 左右滑动的分页控件：分页、滑动和页面缓存由support库的ViewPager完成。
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 适配器数据变化后重新生成页面，保持当前页 */
	void dataSetChanged() {
		PagerAdapter adapter = getAdapter();
		int current = getCurrentItem();
		setAdapter(adapter);
		setCurrentItem(current, false);
	}

	/** 保存的当前页 */
	public static class SavedState extends View.BaseSavedState {
		int position;

		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

		public SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in);
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(position);
		}
	}
}
