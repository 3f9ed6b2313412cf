/*
 * Dialog with two fields for height and weight, filled in from the constructor values. The
 * constructor stores the callback and the input method manager. onCreate builds the window and
 * wires the cancel and sure listeners, which read the fields and the manager directly through
 * package-private members.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;

public final class HeightWeightDialog extends Dialog {

	HeightWeightCallback callback;
	/**
	 * Taken from the constructor's context so that both listeners can hide the keyboard.
	 */
	InputMethodManager inputMethodManager;

	private int height;
	private int weight;
	EditText heightInput;
	EditText weightInput;

	public HeightWeightDialog(Context context, int height, int weight,
			HeightWeightCallback callback) {
		super(context);
		this.callback = callback;
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.height = height;
		this.weight = weight;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.selravan_dialog_input_height_weight);
		final Window window = this.getWindow();
		// Touches outside the window do not close it, so only the buttons or back close it.
		this.setCanceledOnTouchOutside(false);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = AppConfig.dialogWidth;
		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));

		// 编辑框
		this.heightInput = (EditText) this.findViewById(R.id.mEdit1);
		this.weightInput = (EditText) this.findViewById(R.id.mEdit2);
		// Zero means no earlier value and leaves the field empty. Any other value is filled in
		// with the cursor after it, so 120 shows "120" with the cursor at position 3.
		if (height != 0) {
			heightInput.setText(height + "");
			heightInput.setSelection((height + "").length());
		}
		if (weight != 0) {
			weightInput.setText(weight + "");
			weightInput.setSelection((weight + "").length());
		}

		// 取消按钮
		this.findViewById(R.id.cancelBtn).setOnTouchListener(
				new HeightWeightCancelTouchListener(this));
		// 确定按钮
		this.findViewById(R.id.sureBtn).setOnTouchListener(
				new HeightWeightSureTouchListener(this));

	}
}
