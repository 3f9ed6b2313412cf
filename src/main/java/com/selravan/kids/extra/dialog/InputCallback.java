/*
 * Receives the single text value a dialog accepted.
 */
package com.selravan.kids.extra.dialog;

public interface InputCallback {
	void onInput(String input);
}
