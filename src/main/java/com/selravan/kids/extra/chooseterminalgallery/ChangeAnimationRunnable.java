/*
 * Posted after a touch ends. It fires the owner's change animation only when the gallery selection
 * has moved away from the position recorded on touch-down.
 */
package com.selravan.kids.extra.chooseterminalgallery;

final class ChangeAnimationRunnable implements Runnable {
	final GalleryTouchListener touchListener;

	ChangeAnimationRunnable(GalleryTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	public final void run() {
		if (this.touchListener.owner.gallery.getSelectedItemPosition() != this.touchListener.pressedPosition) {
			this.touchListener.owner.animationHandler
					.startTerminalChangeAnimation();
		}
	}
}
