package com.selravan.kids.activity;

import android.view.View;

import com.selravan.kids.R;

final class PrimarySwitchClickListener implements View.OnClickListener {
	final MyMainActivity mainActivity;

	PrimarySwitchClickListener(MyMainActivity a) {
		mainActivity = a;
	}

	@Override
	public final void onClick(View v) {
		if (mainActivity.primarySwitchOn) {
			mainActivity.primarySwitchOn = false;
			mainActivity.playbackSpeed = 1;
			mainActivity.bsSwitchView.setImageResource(R.drawable.selravan_switch_close);
		} else {
			mainActivity.primarySwitchOn = true;
			mainActivity.playbackSpeed = 0;
			mainActivity.bsSwitchView.setImageResource(R.drawable.selravan_switch_open);
		}
	}
}
