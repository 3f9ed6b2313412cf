package com.selravan.kids.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 联网时显示的等待对话框
 */
public class WaitDialog extends Dialog {

	public WaitDialog(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
	}
}
