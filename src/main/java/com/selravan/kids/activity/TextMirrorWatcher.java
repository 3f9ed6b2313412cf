/*
 * Copies every edit of the watched text into SafeCommitActivity's nameText as it happens; the
 * before and after callbacks do nothing.
 */
package com.selravan.kids.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class TextMirrorWatcher implements TextWatcher {
	final SafeCommitActivity activity;
	
	TextMirrorWatcher(SafeCommitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// The whole current text is copied, not just the changed range given by start and count.
		activity.nameText.setText(s);
	}
}
