package com.selravan.kids.activity;

import android.view.View;

import com.selravan.kids.R;

final class SecondarySwitchClickListener implements View.OnClickListener {
	final MyMainActivity mainActivity;

	SecondarySwitchClickListener(MyMainActivity a) {
		mainActivity = a;
	}

	@Override
	public final void onClick(View v) {
		if (mainActivity.secondarySwitchOn) {
			mainActivity.secondarySwitchOn = false;
			mainActivity.lineSwitchView.setImageResource(R.drawable.selravan_switch_close);
		} else {
			mainActivity.secondarySwitchOn = true;
			mainActivity.lineSwitchView.setImageResource(R.drawable.selravan_switch_open);
		}
	}
}
