package com.selravan.kids.activity;

import android.view.View;

final class DrawerCloseClickListener implements View.OnClickListener {
	final MyMainActivity mainActivity;

	DrawerCloseClickListener(MyMainActivity a) {
		mainActivity = a;
	}

	@Override
	public final void onClick(View v) {
		long now = System.currentTimeMillis();
		if (mainActivity.personListClosed || now - mainActivity.lastSelectClickTime <= 600L)
			return;
		mainActivity.selectPersonLayout.animateClose();
		mainActivity.lastSelectClickTime = now;
		mainActivity.personListClosed = true;
	}
}
