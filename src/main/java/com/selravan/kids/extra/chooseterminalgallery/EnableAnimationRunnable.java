/*
 * Runs after the click-animation delay and sets MenuItem.can_start_animation back to true, so
 * another click animation may start.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import com.selravan.kids.resideMenu.MenuItem;

final class EnableAnimationRunnable implements Runnable {
	final ClickAnimationListener owner;

	EnableAnimationRunnable(ClickAnimationListener owner) {
		this.owner = owner;
	}

	public final void run() {
		MenuItem.can_start_animation = true;
	}
}
