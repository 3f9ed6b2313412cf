/*
 * Watches gallery touches, but only while an animation handler is set. It stores the selected
 * position when the finger goes down. On up or cancel, it posts a check 100 ms later that plays
 * the change animation if the selection moved.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import android.view.MotionEvent;
import android.view.View;

final class GalleryTouchListener implements View.OnTouchListener {
	final ChooseTerminalGallery owner;
	int pressedPosition;

	GalleryTouchListener(ChooseTerminalGallery owner) {
		this.owner = owner;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (this.owner.animationHandler != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.pressedPosition = this.owner.gallery
						.getSelectedItemPosition();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.owner.postDelayed(new ChangeAnimationRunnable(this), 100L);
				break;
			}
		}
		// Returning false leaves the event with the gallery, so scrolling and flinging still work.
		return false;
	}
}
