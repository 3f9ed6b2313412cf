/*
 * Dialog for entering a relation label and a phone number for a named member. It has cancel and
 * confirm buttons, plus a contact-picker button when the title is the add-member title. Views are
 * found in onCreate and kept in package-private fields that the touch listener classes read, so
 * fillFields and those listeners need onCreate to have run first. Confirmed input goes to the
 * DualInputCallback, and the keyboard is hidden through the supplied InputMethodManager.
 */
package com.selravan.kids.extra.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;

public final class RelationInputDialog extends Dialog {
	DualInputCallback callback;
	InputMethodManager inputMethodManager;
	Activity activity;
	EditText relationEdit;
	private String memberName;
	private String title;
	EditText phoneEdit;
	private Button sureButton;
	private View contactButton;

	public RelationInputDialog(Activity activity, DualInputCallback callback,
			InputMethodManager inputMethodManager, String memberName,
			String title) {
		super(activity);
		this.callback = callback;
		this.inputMethodManager = inputMethodManager;
		this.activity = activity;
		this.memberName = memberName;
		this.title = title;
	}

	/**
	 * Always replaces the phone text, but an empty or null relation leaves the relation field's
	 * current text alone; focus then moves to the relation field.
	 */
	public final void fillFields(String relation, String phone) {
		this.phoneEdit.setText(phone);
		if (!TextUtils.isEmpty(relation)) {
			this.relationEdit.setText(relation);
		}
		this.relationEdit.requestFocus();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selravan_dialog_myedit2);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = AppConfig.dialogWidth;
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
		((TextView) findViewById(R.id.dialog_title_tv)).setText(title);

		relationEdit = (EditText) findViewById(R.id.myEdit1);
		// The hint embeds the member name passed to the constructor.
		relationEdit.setHint("与" + memberName + "的亲属关系");
		// Relation text is capped at 12 GB18030 bytes by ByteLengthInputFilter.
		relationEdit.setFilters(new InputFilter[] { new ByteLengthInputFilter() });
		phoneEdit = (EditText) findViewById(R.id.myEdit2);
		findViewById(R.id.cancelBtn).setOnTouchListener(
				new CancelTouchListener(this));
		sureButton = ((Button) findViewById(R.id.sureBtn));
		sureButton.setOnTouchListener(new ConfirmTouchListener(this));
		contactButton = findViewById(R.id.getContactInfo_btn);
		// The picker button is active only for the add-member title. For any other title it is
		// invisible but still takes up its space in the layout.
		if (!"添加成员".equals(title)) {
			contactButton.setVisibility(View.INVISIBLE);
		} else {
			contactButton.setOnTouchListener(new PickContactTouchListener(this));
		}
	}
}
