/*
 * Stores the date string chosen in the end-date picker into the activity's endTime, replacing any
 * earlier choice.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.datepicker.OnDateSelectedListener;

final class EndDateListener implements OnDateSelectedListener {
	final MyMainActivity activity;

	EndDateListener(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSelected(String date) {
		activity.endTime = date;
	}
}
