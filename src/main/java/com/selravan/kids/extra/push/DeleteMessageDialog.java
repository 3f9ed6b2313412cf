/*
 * Confirmation dialog that asks whether to delete one message. It keeps the list fragment and the
 * chosen record so that the confirm button's listener can remove the record from storage and from
 * the list.
 */
package com.selravan.kids.extra.push;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.activity.SafetyRecord;
import com.selravan.kids.extra.AppConfig;

final class DeleteMessageDialog extends Dialog
{
	final PushListFragment fragment;
	
	SafetyRecord message;
	
	public DeleteMessageDialog(PushListFragment fragment,Context context,SafetyRecord message)
	{
		super(context);
		this.fragment=fragment;
		this.message=message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the framework rejects
		// the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selravan_dialog_cancelterminal);
		Window window=getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams p=window.getAttributes();
		p.width=AppConfig.dialogWidth;
		window.setAttributes(p);
		// Removes the default window background so only the inflated layout is drawn.
		window.setBackgroundDrawable(new ColorDrawable(0));
		((TextView)findViewById(R.id.myTerminal)).setText("删除");
		((TextView)findViewById(R.id.dialog_msg_tv)).setText("确定要删除该消息吗?");
		findViewById(R.id.sureBtn).setOnTouchListener(new SureTouchListener(this));
		findViewById(R.id.cancelBtn).setOnTouchListener(new CancelTouchListener(this));
	}
}
