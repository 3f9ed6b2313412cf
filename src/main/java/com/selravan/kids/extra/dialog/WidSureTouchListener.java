/*
 * Accepts the WID entry only when it has the right form.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.ToastUtil;

final class WidSureTouchListener implements View.OnTouchListener {
	final WidInputDialog dialog;

	WidSureTouchListener(WidInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			String input = this.dialog.input.getText().toString().trim();
			// matches requires the whole trimmed text to be exactly 15 ASCII digits. Fourteen
			// digits or any letter shows a toast and leaves the dialog open; a valid value goes to
			// the callback before the keyboard is hidden and the dialog closed.
			if (input.matches("\\d{15}")) {
				this.dialog.callback.onInput(input);
				dialog.inputMethodManager.hideSoftInputFromWindow(
						dialog.input.getWindowToken(), 0);
				dialog.dismiss();
			} else {
				// 提示输入正确WID号
				ToastUtil.showShort(dialog.getContext(), "WID号码格式不正确");
			}
		}
		return false;
	}
}
