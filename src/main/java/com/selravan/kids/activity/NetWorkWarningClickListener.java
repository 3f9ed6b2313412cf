/*
 * Opens NetWorkWarningActivity from the main activity whenever the attached view is clicked. The
 * clicked view itself is not inspected.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.view.View;

final class NetWorkWarningClickListener implements View.OnClickListener {
	final MyMainActivity activity;

	NetWorkWarningClickListener(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, NetWorkWarningActivity.class));
	}
}
