/*
 * Click listener the touch view gets while the menu is open; a click closes the menu and does
 * nothing if it is already closed.
 */
package com.selravan.kids.resideMenu;

import android.view.View;

final class ResideMenuClickListener implements View.OnClickListener {
    final ResideMenu menu;

    ResideMenuClickListener(ResideMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        if (this.menu.isOpened()) {
            this.menu.closeMenu();
        }
    }
}
