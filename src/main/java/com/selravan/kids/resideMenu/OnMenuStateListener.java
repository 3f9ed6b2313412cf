/*
 * ResideMenuAnimatorListener calls onMenuOpen when an opening animation starts and onMenuClose
 * when a closing animation ends.
 */
package com.selravan.kids.resideMenu;

public interface OnMenuStateListener {
    public void onMenuOpen();
    public void onMenuClose();
}
