/*
 * When a touch on the sure button is released, passes the trimmed text to the callback, then hides
 * the keyboard and closes the dialog.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.ToastUtil;

final class RelationSureTouchListener implements View.OnTouchListener {
	final RelationDialog dialog;

	RelationSureTouchListener(RelationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			String input = this.dialog.input.getText().toString().trim();
			// An empty or whitespace-only entry shows a short toast and keeps the dialog open.
			if (!"".equals(input)) {
				this.dialog.callback.onInput(input);
				dialog.inputMethodManager.hideSoftInputFromWindow(
						dialog.input.getWindowToken(), 0);
				dialog.dismiss();
			} else {
				ToastUtil.showShort(dialog.getContext(), "输入不能为空");
			}
		}
		return false;
	}
}
