/*
 * Callback contract that reports a new position as an x and y pair.
 */
package com.selravan.kids.extra.view;

public interface PositionListener {
    void onPositionChanged(int x, int y);
}
