package com.selravan.kids.activity;

import android.view.View;
import android.widget.AdapterView;

final class DismissItemClickListener implements AdapterView.OnItemClickListener {
	final MyMainActivity mainActivity;

	DismissItemClickListener(MyMainActivity a) {
		mainActivity = a;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mainActivity.authDialog.dismiss();
	}
}
