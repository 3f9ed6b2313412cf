/*
 * Bookkeeping for one pager item; EntryComparator orders these by position.
 */
package com.selravan.kids.extra.viewpager;

final class ItemInfo {
	Object item;
	int position;
	boolean scrolling;

	ItemInfo() {
	}
}
