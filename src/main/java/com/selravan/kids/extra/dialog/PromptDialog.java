/*
 * Notice dialog with a title line, a message and only a sure button, which calls the
 * PromptCallback and then closes the dialog. onCreate builds a centered window with no title, the
 * configured width and a transparent background, and touches outside the window do not close it.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;

public final class PromptDialog extends Dialog {

	/**
	 * Package-private so that PromptSureTouchListener can call it.
	 */
	PromptCallback callback;
	private String message;
	private String terminal;
	private SpannableStringBuilder spannedMessage;

	public PromptDialog(Context context, String terminal, String message,
			PromptCallback callback) {
		super(context);
		this.callback = callback;
		this.terminal = terminal;
		this.message = message;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.selravan_dialog_prompt);
		final Window window = this.getWindow();
		this.setCanceledOnTouchOutside(false);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = AppConfig.dialogWidth;
		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 动态变化标题
		TextView tips = (TextView) this.findViewById(R.id.myTerminal);
		tips.setText(terminal);
		// msg
		TextView msgTv = (TextView) this.findViewById(R.id.dialog_msg_tv);
		// When spannedMessage is set, the styled text is shown in place of the plain message.
		if (spannedMessage != null) {
			msgTv.setText(spannedMessage);
		} else {
			msgTv.setText(message);
		}
		// ok
		this.findViewById(R.id.sureBtn).setOnTouchListener(
				new PromptSureTouchListener(PromptDialog.this));
	}
}
