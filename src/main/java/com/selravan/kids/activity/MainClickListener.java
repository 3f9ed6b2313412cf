package com.selravan.kids.activity;

import android.view.View;

final class MainClickListener implements View.OnClickListener {
	final MyMainActivity mainActivity;

	MainClickListener(MyMainActivity a) {
		mainActivity = a;
	}

	@Override
	public final void onClick(View v) {
		mainActivity.hideTrackLayout();
	}
}
