/*
 * A modal dialog for entering text. createDialog inflates the layout, fills in the title, message
 * and starting text, and wires the two buttons. OK passes the current text to
 * PriorityListener.refreshPriorityUI and then closes; Cancel only closes. createDialog must run
 * before show, because all views are looked up there.
 */
package com.teldalia.kt.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.teldalia.kt.R;
import com.teldalia.kt.utils.Utils;

public class InputDialog extends Dialog {
	private Context context;

	TextView tv_title;
	TextView tv_message;
	EditText targetEditText;

	public InputDialog(Context context) {
		super(context, R.style.InputDialog);
		this.context = context;
	}

	public InputDialog createDialog(String str_title, String str_message,
			String inputTarget, String strBtnOK, String strBtnCancel,
			final PriorityListener listener) {
		this.setContentView(R.layout.input_dialog);
		WindowManager.LayoutParams lay = this.getWindow().getAttributes();
		Utils.setParams(lay, context, 0.8);
		tv_title = (TextView) findViewById(R.id.dcon_title);
		tv_title.setText(str_title);

		tv_message = (TextView) findViewById(R.id.dcon_message);
		tv_message.setText(str_message);

		targetEditText = (EditText) findViewById(R.id.target_input_view);
		targetEditText.setText(inputTarget);
		// Puts the cursor after the starting text so typing continues from the end.
		targetEditText.setSelection(targetEditText.length());

		TextView tvOk = (TextView) findViewById(R.id.btn_ok);
		// A null label keeps the text defined in the layout; the same applies to the cancel
		// button.
		if (strBtnOK != null) {
			tvOk.setText(strBtnOK);
		}
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.refreshPriorityUI(targetEditText.getText().toString());
				dismiss();
			}
		});
		TextView tvCan = (TextView) findViewById(R.id.btn_cancel);
		if (strBtnCancel != null) {
			tvCan.setText(strBtnCancel);
		}
		tvCan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Back presses and outside touches do not close the dialog, so only the two buttons end
		// it.
		setCancelable(false);
		return this;
	}

	public interface PriorityListener {
		public void refreshPriorityUI(String inputText);
	}
}
