/*
 * A centred, untitled confirmation dialog that asks whether to delete a named terminal, with the
 * name shown in the app's blue. The caller passes the owning SafetyActivity, whose resources
 * supply the highlight colour, plus the terminal's name and id, which are kept in fields. The sure
 * and cancel buttons each get a touch listener that is handed this dialog.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;

public final class CancelTerminalDialog extends Dialog {
	final SafetyActivity activity;
	String terminalId;
	String terminalName;
	Context ownerContext;
	
	Button sureButton;
	Button cancelButton;
	TextView titleView;
	
	public CancelTerminalDialog(SafetyActivity activity, Context context, String terminalName, String terminalId) {
		super(context);
		this.activity = activity;
		this.ownerContext = context;
		this.terminalId = terminalId;
		this.terminalName = terminalName;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selravan_dialog_cancelterminal);
		
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		// Only the width is forced, from AppConfig.dialogWidth; the height keeps whatever the
		// window attributes already hold.
		params.width = AppConfig.dialogWidth;
		window.setAttributes(params);
		// A fully transparent background replaces the default dialog frame, so only the layout's
		// own drawing is visible.
		window.setBackgroundDrawable(new ColorDrawable(0x00000000)); 
		
		titleView = (TextView) this.findViewById(R.id.myTerminal);
		titleView.setText("删除");
		
		TextView tv = (TextView) this.findViewById(R.id.dialog_msg_tv);
		SpannableStringBuilder ssb = new SpannableStringBuilder("确定要删除" + terminalName
				+ "吗?");
		// The span starts at 5 because the prefix before the name is five characters; for a
		// three-character name, characters 5 to 8 turn blue and the trailing question text does
		// not. terminalName must be non-null, since its length is read here.
		ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(
				R.color.selravan_app_blue)), 5, 5 + terminalName.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		tv.setText(ssb);
		sureButton = (Button) this.findViewById(R.id.sureBtn);
		// The listener receives the dialog itself, not the activity.
		sureButton.setOnTouchListener(new ResultPopupTouchListener(CancelTerminalDialog.this));
		cancelButton = (Button) this.findViewById(R.id.cancelBtn);
		cancelButton
				.setOnTouchListener(new DismissTouchListener(CancelTerminalDialog.this));
	}
}
