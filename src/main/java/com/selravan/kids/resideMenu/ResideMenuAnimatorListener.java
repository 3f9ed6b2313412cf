/*
 * Listener for ResideMenu's open and close animations; it reads isOpened to switch the menu view's
 * visibility, the touch view's blocking and the state callbacks.
 */
package com.selravan.kids.resideMenu;

import android.view.View;
import com.nineoldandroids.animation.Animator;

final class ResideMenuAnimatorListener implements Animator.AnimatorListener {
    final ResideMenu menu;

    ResideMenuAnimatorListener(ResideMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // When isOpened is already true at start, the menu view is shown first so it is visible
        // while it animates.
        if (this.menu.isOpened()) {
            this.menu.menuView.setVisibility(View.VISIBLE);
            if (menu.stateListener != null) {
                menu.stateListener.onMenuOpen();
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.menu.isOpened()) {
            // Disabled makes TouchDisableView intercept every touch, so its content gets none and
            // a tap reaches menuClickListener, which closes the menu.
            this.menu.touchView.setDisabled(true);
            this.menu.touchView.setOnClickListener(this.menu.menuClickListener);
        } else {
            this.menu.touchView.setDisabled(false);
            this.menu.touchView.setOnClickListener(null);
            // After closing, touches reach the content again and GONE takes the menu out of
            // layout.
            this.menu.menuView.setVisibility(View.GONE);
            if (menu.stateListener != null) {
                menu.stateListener.onMenuClose();
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
