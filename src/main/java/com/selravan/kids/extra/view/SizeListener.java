/*
 * Callback contract that reports a new width and height.
 */
package com.selravan.kids.extra.view;

public interface SizeListener {
    void onSizeChanged(int w, int h);
}
