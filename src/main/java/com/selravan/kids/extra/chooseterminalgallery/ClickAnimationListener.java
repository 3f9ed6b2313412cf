/*
 * Completes the click animation started by ChooseTerminalGallery.startOnClickAnimation. When the
 * animation ends, it launches the stored intent, resets the animated view to unit scale and zero
 * alpha, and detaches the listeners. One second later it re-enables the shared animation flag.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

final class ClickAnimationListener implements Animator.AnimatorListener {
	final ChooseTerminalGallery owner;

	ClickAnimationListener(ChooseTerminalGallery owner) {
		this.owner = owner;
	}

	public final void onAnimationCancel(Animator animation) {
	}

	public final void onAnimationEnd(Animator animation) {
		if (this.owner.animatedView != null) {
			if (this.owner.pendingIntent != null) {
				this.owner.getContext()
						.startActivity(this.owner.pendingIntent);
			}
			ViewHelper.setScaleX(this.owner.animatedView, 1.0F);
			ViewHelper.setScaleY(this.owner.animatedView, 1.0F);
			ViewHelper.setAlpha(this.owner.animatedView, 0.0F);
		}
		if (animation != null) {
			animation.removeAllListeners();
		}
		// The one-second delay keeps another click animation from starting straight away.
		this.owner.postDelayed(new EnableAnimationRunnable(this), 1000L);
	}

	public final void onAnimationRepeat(Animator animation) {
	}

	public final void onAnimationStart(Animator animation) {
	}
}
