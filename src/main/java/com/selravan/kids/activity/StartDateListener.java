/*
 * Stores the date string chosen in the start-date picker into the activity's startTime, replacing
 * any earlier choice.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.datepicker.OnDateSelectedListener;

final class StartDateListener implements OnDateSelectedListener {
	final MyMainActivity activity;

	StartDateListener(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSelected(String date) {
		activity.startTime = date;
	}
}
