/*
 * Rebuilds LazyViewPager.SavedState from a parcel using the supplied class loader, and allocates
 * typed arrays of it.
 */
package com.selravan.kids.extra.viewpager;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
	public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
		return new LazyViewPager.SavedState(parcel, loader);
	}

	public final Object[] newArray(int size) {
		return new LazyViewPager.SavedState[size];
	}
}
