package com.selravan.kids.activity;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final MyMainActivity mainActivity;

	DismissClickListener(MyMainActivity a) {
		mainActivity = a;
	}

	@Override
	public final void onClick(View v) {
		mainActivity.authDialog.dismiss();
	}
}
