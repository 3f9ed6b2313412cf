/*
 * Confirm button of the single-value edit dialog. It checks the trimmed input by dialog type,
 * formats it and writes it into the dialog's target TextView. It also marks the activity as
 * edited, hides the keyboard and closes the dialog. Empty input and bad phone numbers only show a
 * toast and keep the dialog open.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.viewpager.InfoPage;

final class EditSureListener implements View.OnTouchListener {
    final EditValueDialog dialog;

    EditSureListener(EditValueDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        String name;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            name = this.dialog.activity.editText.getText().toString().trim();
            if (!"".equals(name)) {
                // type 4 is a phone number: 3 to 16 digits
                if ((this.dialog.type != 4) || (name.matches("\\d{3,16}"))) {
                    this.dialog.activity.edited = true;
                    if (this.dialog.type == 5) {
                        // For height, "0" clears the field and any other value gets a unit: "120"
                        // becomes "120cm". Weight below works the same way with "kg".
                        if ("0".equals(name))
                            name = "";
                        else
                            name = name + "cm";
                    }
                    else if (this.dialog.type == 6) {
                        if ("0".equals(name))
                            name = "";
                        else
                            name = name + "kg";
                    }
                    this.dialog.valueView.setText(name);
                    this.dialog.activity.inputMethodManager.hideSoftInputFromWindow(this.dialog.activity.editText.getWindowToken(), 0);
                    this.dialog.dismiss();
                    // The name type also updates the name shown on the first page, so it matches
                    // the edited field.
                    if (this.dialog.type == 3)
                        ((InfoPage) this.dialog.activity.pages.get(0)).setName(name);
                }
                else {
                    ToastUtil.showShort(this.dialog.getContext(), "号码格式不正确");
                }
            }
            else {
                ToastUtil.showShort(this.dialog.activity.getApplicationContext(), "输入不能为空");
            }
        }
        return false;
    }
}
