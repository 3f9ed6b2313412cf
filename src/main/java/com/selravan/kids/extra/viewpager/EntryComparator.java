/*
 * Sorts ItemInfo entries by ascending position using subtraction, so positions 2 and 5 compare as
 * −3.
 */
package com.selravan.kids.extra.viewpager;

import java.util.Comparator;

final class EntryComparator implements Comparator {
	public final int compare(Object obj, Object obj1) {
		ItemInfo itemInfo = (ItemInfo) obj;
		ItemInfo itemInfo1 = (ItemInfo) obj1;
		return itemInfo.position - itemInfo1.position;
	}
}
