/*
 * Callback for the three outcomes a dialog can report: confirm, cancel or dismiss.
 */
package com.selravan.kids.extra.dialog;

public interface ActionCallback {
	void onConfirm();
	void onCancel();
	void onDismiss();
}
