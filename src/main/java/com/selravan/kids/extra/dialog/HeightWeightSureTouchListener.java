/*
 * Checks the height and weight dialog when a touch on its sure button is released.
 */
package com.selravan.kids.extra.dialog;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.ToastUtil;

final class HeightWeightSureTouchListener implements View.OnTouchListener {
	final HeightWeightDialog dialog;

	HeightWeightSureTouchListener(HeightWeightDialog heightWeightDialog) {
		this.dialog = heightWeightDialog;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			String height = this.dialog.heightInput.getText().toString()
					.trim();
			String weight = this.dialog.weightInput.getText().toString()
					.trim();
			// Both trimmed values must be non-empty. They are passed on as strings, unparsed,
			// before the keyboard is hidden and the dialog closed; if either is empty a short
			// toast appears and the dialog stays open.
			if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(weight)) {
				this.dialog.callback.onInputPair(height, weight);
				dialog.inputMethodManager.hideSoftInputFromWindow(
						dialog.heightInput.getWindowToken(), 0);
				dialog.dismiss();
			} else {
				ToastUtil.showShort(dialog.getContext(), "输入不能为空");
			}
		}
		return false;
	}
}
