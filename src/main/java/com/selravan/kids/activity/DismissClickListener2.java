/*
 * Click listener that dismisses the dialog it was built with, whichever view was clicked.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
	final Dialog dialog;

	final NewFamilySettingActivity activity;

	DismissClickListener2(NewFamilySettingActivity activity, Dialog dialog) {

		this.activity = activity;

		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
