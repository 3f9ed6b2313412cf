/*
 * Confirmation dialog for deleting one silence period. It lays out a borderless, centred window,
 * sets the delete title and prompt text, and wires the confirm and cancel buttons to touch
 * listeners. The confirm listener reads back this dialog's activity and silenceId fields to build
 * its request.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;

final class DeleteSilenceDialog extends Dialog
{
	final SilenceActivity activity;

	String silenceId;

	public DeleteSilenceDialog(SilenceActivity pActivity, Context context, String silenceId)
	{
		super(context);
		this.activity = pActivity;
		this.silenceId = silenceId;
	}

	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features that are
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selravan_dialog_cancelterminal);
		final Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		final WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = AppConfig.dialogWidth;
		window.setAttributes(lp);
		// Colour 0 is fully transparent, so only the layout's own background shows.
		window.setBackgroundDrawable(new ColorDrawable(0));

		((TextView) findViewById(R.id.myTerminal)).setText("删除");
		((TextView) findViewById(R.id.dialog_msg_tv)).setText("确定要删除吗?");

		findViewById(R.id.sureBtn).setOnTouchListener(new DeleteSureTouchListener(this));
		findViewById(R.id.cancelBtn).setOnTouchListener(new DeleteCancelTouchListener(this));
	}
}
