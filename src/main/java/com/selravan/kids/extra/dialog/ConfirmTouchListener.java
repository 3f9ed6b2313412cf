/*
 * On finger up over the confirm button, checks the trimmed phone and relation fields. Only when
 * both are valid does it pass them to the dialog's callback, hide the keyboard and close the
 * dialog.
 */
package com.selravan.kids.extra.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.ToastUtil;

final class ConfirmTouchListener implements View.OnTouchListener {
	final RelationInputDialog dialog;
	ConfirmTouchListener(RelationInputDialog dialog) {
		this.dialog = dialog;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			String phone = this.dialog.phoneEdit.getText().toString().trim();
			String relation = this.dialog.relationEdit.getText().toString()
					.trim();
			if ((phone.length() != 0) && (relation.length() != 0)) {
				// The phone must be 3 to 16 digits and nothing else: 10086 passes, while +8613800
				// or 12 fail and show a format toast.
				if (phone.matches("\\d{3,16}")) {
					this.dialog.callback.onInputPair(relation, phone);
					this.dialog.inputMethodManager.hideSoftInputFromWindow(
							this.dialog.relationEdit.getWindowToken(), 0);
					this.dialog.dismiss();
				} else {
					ToastUtil.showShort(this.dialog.getContext(), "号码格式不正确");
				}
			} else {
				// Shown when either field is empty after trimming; the dialog stays open.
				ToastUtil.showShort(this.dialog.getContext(), "输入不能为空");
			}
		}
		return false;
	}
}
