package com.selravan.kids.extra;

import android.view.View;
import android.view.animation.Animation;

/** 隐藏动画监听类 */
final class HideAnimationListener implements Animation.AnimationListener {

    final View view;

    HideAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The animation is cleared first so it stops affecting the view. INVISIBLE keeps the
        // view's layout space, unlike GONE.
        view.clearAnimation();
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
