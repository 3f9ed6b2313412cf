/*
 * Listener for a MenuItem's click animation: when the animation ends it starts the item's intent,
 * resets the animated view and re-enables item animations one second later.
 */
package com.selravan.kids.resideMenu;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

final class MenuItemAnimatorListener implements Animator.AnimatorListener {
    final MenuItem item;

    MenuItemAnimatorListener(MenuItem menuItem) {
        this.item = menuItem;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.item.animateView != null) {
            if (this.item.intent != null) {
                this.item.getContext().startActivity(this.item.intent);
            }
            // Scale goes back to 1 and alpha to 0, so the view is hidden and ready for the next
            // click animation.
            ViewHelper.setScaleX(this.item.animateView, 1.0f);
            ViewHelper.setScaleY(this.item.animateView, 1.0f);
            ViewHelper.setAlpha(this.item.animateView, 0.0f);
        }
        if (animator != null) {
            animator.removeAllListeners();
        }
        // Posted even when animateView is null; after 1000 ms it sets MenuItem.can_start_animation
        // again.
        this.item.postDelayed(new CanStartAnimationTask(this), 1000L);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
