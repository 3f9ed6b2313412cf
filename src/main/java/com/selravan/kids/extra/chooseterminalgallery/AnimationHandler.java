/*
 * Callback that ChooseTerminalGallery invokes to play the terminal-change animation.
 */
package com.selravan.kids.extra.chooseterminalgallery;

public interface AnimationHandler {
	public void startTerminalChangeAnimation();
}
