/*
 * Closes the given PushMsgDetailActivity by calling finish, whichever view was clicked.
 */
package com.selravan.kids.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final PushMsgDetailActivity activity;
	
	FinishClickListener(PushMsgDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
