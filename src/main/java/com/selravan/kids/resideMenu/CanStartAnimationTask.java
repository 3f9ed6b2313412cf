/*
 * Runnable posted after a menu item's click animation that sets the shared static
 * MenuItem.can_start_animation flag back to true.
 */
package com.selravan.kids.resideMenu;

final class CanStartAnimationTask implements Runnable {
    final MenuItemAnimatorListener listener;

    CanStartAnimationTask(MenuItemAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        MenuItem.can_start_animation = true;
    }
}
