/*
 * Receives the adapter position of the newly selected gallery item.
 */
package com.selravan.kids.extra.chooseterminalgallery;

public interface OnTerminalChangedListener {
	public void onTerminalSelected(int index);
}
