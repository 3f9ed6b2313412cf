/*
 * Borderless, centred dialog that shows a message with one, two or three buttons, built from a
 * layout in onCreate. The first button confirms through the callback, and the second cancels
 * through it. The third button gets a DismissTouchListener, and a separate dismiss view closes the
 * dialog without calling back. setButtonTexts must be called before the dialog is shown, because
 * the texts are read only in onCreate.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;

public final class MultiButtonDialog extends Dialog {
	ActionCallback callback;
	private String firstButtonText;
	private int buttonCount;
	private String message;
	private String thirdButtonText;
	private String secondButtonText;

	public MultiButtonDialog(Context context, String message,
			ActionCallback actionCallback, int buttonCount) {
		super(context);
		this.callback = actionCallback;
		this.message = message;
		this.buttonCount = buttonCount;
	}

	public final void setButtonTexts(String firstButtonText,
			String secondButtonText, String thirdButtonText) {
		this.firstButtonText = firstButtonText;
		this.secondButtonText = secondButtonText;
		this.thirdButtonText = thirdButtonText;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selravan_dialog_multi);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width comes from AppConfig.dialogWidth, the same value RelationInputDialog uses.
		lp.width = AppConfig.dialogWidth;
		dialogWindow.setAttributes(lp);
		// A transparent background lets the layout's own shape show instead of the default dialog
		// frame.
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
		((TextView) findViewById(R.id.myTerminal)).setText(this.message);
		findViewById(R.id.dialog_dismiss).setOnTouchListener(
				new DismissTouchListener2(this));
		Button button1 = (Button) findViewById(R.id.dialog_btn1);
		button1.setText(this.firstButtonText);
		button1.setOnTouchListener(new FirstButtonTouchListener(this));

		// Any count other than 1 shows the second button, and any count other than 1 or 2 also
		// shows the third; for example, 0 or 3 shows all three.
		if (this.buttonCount != 1) {
			Button button2 = (Button) findViewById(R.id.dialog_btn2);
			button2.setVisibility(View.VISIBLE);
			button2.setText(this.secondButtonText);
			button2.setOnTouchListener(new SecondButtonTouchListener(this));
			if (this.buttonCount != 2) {
				Button button3 = (Button) findViewById(R.id.dialog_btn3);
				button3.setVisibility(View.VISIBLE);
				button3.setText(this.thirdButtonText);
				button3.setOnTouchListener(new DismissTouchListener(this));
			}
		}
	}
}
