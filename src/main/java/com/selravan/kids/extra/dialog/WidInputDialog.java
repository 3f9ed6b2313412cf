/*
 * Dialog asking for a 15-digit WID. onCreate sets a fixed title and hint, limits the field to
 * digits and 15 characters, wires the cancel and sure listeners and then asks for the soft
 * keyboard. WidSureTouchListener does the final check before the value is passed on.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;

public final class WidInputDialog extends Dialog {

	InputCallback callback;
	InputMethodManager inputMethodManager;

	EditText input;

	public WidInputDialog(Context context, InputCallback callback) {
		super(context);
		this.callback = callback;
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.selravan_dialog_myedit);
		final Window window = this.getWindow();
		// Touches outside are not turned off here, so the window's default applies.
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = AppConfig.dialogWidth;
		window.setAttributes(lp);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 动态变化标题
		TextView tips = (TextView) this.findViewById(R.id.titleText);
		tips.setText("输入WID号码");
		// 编辑框
		this.input = (EditText) this.findViewById(R.id.myEdit);
		this.input.setHint("请输入15位WID号码");
		// The numeric keyboard and the length filter shape what can be typed, but the exact
		// 15-digit rule is only enforced on confirm.
		this.input.setInputType(InputType.TYPE_CLASS_NUMBER);
		// LengthFilter(15) cuts longer input, pasted text included, to 15 characters and replaces
		// any filters from the layout.
		this.input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				15) });
		// 取消按钮
		this.findViewById(R.id.cancelBtn).setOnTouchListener(
				new WidCancelTouchListener(this));
		// 确定按钮
		this.findViewById(R.id.sureBtn).setOnTouchListener(
				new WidSureTouchListener(this));
		// 开启输入法
		inputMethodManager.showSoftInput(this.input,
				InputMethodManager.SHOW_FORCED);
	}
}
