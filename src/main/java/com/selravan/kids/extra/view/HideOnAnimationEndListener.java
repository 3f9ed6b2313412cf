/*
 * Animation listener that sets a SelectPersonLayout to INVISIBLE once the animation it is attached
 * to ends, so the layout keeps its space; the start and repeat callbacks do nothing.
 */
package com.selravan.kids.extra.view;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
	final SelectPersonLayout layout;

	HideOnAnimationEndListener(SelectPersonLayout pSelectPersonLayout) {
		layout = pSelectPersonLayout;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		layout.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
