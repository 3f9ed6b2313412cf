/*
 * Single-field dialog for entering a relationship, titled with a name and filled in with a default
 * value. onCreate builds the window, fills and filters the field, wires the cancel and sure
 * listeners and then asks for the soft keyboard. The listeners reach the field and the input
 * method manager through package-private fields.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;

public final class RelationDialog extends Dialog {

	InputCallback callback;
	InputMethodManager inputMethodManager;

	private String relation;
	private String terminalName;
	private String defaultValue;
	EditText input;

	public RelationDialog(Context context, String name, String relation,
			InputCallback callback, String defaultValue) {
		super(context);
		this.callback = callback;
		this.relation = relation;
		this.terminalName = name;
		this.defaultValue = defaultValue;
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.selravan_dialog_myedit1);
		// Unlike the other dialogs here, touches outside are not turned off, so the window's
		// default applies.
		final Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = AppConfig.dialogWidth;
		window.setAttributes(lp);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 动态变化标题
		TextView tips = (TextView) this.findViewById(R.id.titleText);
		tips.setText(terminalName);
		// 编辑框
		this.input = (EditText) this.findViewById(R.id.myEdit);
		// defaultValue must not be null, because its length is used to put the cursor at the end
		// of the text.
		this.input.setText(defaultValue);
		this.input.setSelection(defaultValue.length());
		this.input.setHint("与" + relation + "的亲属关系");
		// setFilters replaces any filters set in the layout, so ByteLengthInputFilter is the only
		// one applied.
		this.input.setFilters(new InputFilter[] { new ByteLengthInputFilter() });
		// 取消按钮
		this.findViewById(R.id.cancelBtn).setOnTouchListener(
				new RelationCancelTouchListener(this));
		// 确定按钮
		this.findViewById(R.id.sureBtn).setOnTouchListener(
				new RelationSureTouchListener(this));
		// 开启输入法
		inputMethodManager.showSoftInput(this.input,
				InputMethodManager.SHOW_FORCED);
	}
}
