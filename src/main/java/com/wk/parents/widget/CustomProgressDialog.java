/*
 * A loading dialog that the user can't cancel. It keeps its container view so callers can hide or
 * show the loading content while the dialog window stays up.
 */
package com.wk.parents.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.miretor.android.smartcampus.cn.R;

public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, R.style.AlertDialogStyle);
		setContentView(R.layout.loading);
		this.setCancelable(false);
		frame = findViewById(R.id.customDialog_layout);
	}
	
	View frame;
	public void mySetGone(){
		frame.setVisibility(View.GONE);
	}
	public void mySetVisibility(){
		frame.setVisibility(View.VISIBLE);
	}
	
	public void CustomizeShow(){
		show();
	}
}
