/*
 * On finger up, opens the system contact picker through the dialog's activity with request code
 * 100. The result arrives in that activity's onActivityResult, not in the dialog.
 */
package com.selravan.kids.extra.dialog;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;

final class PickContactTouchListener implements View.OnTouchListener {
	final RelationInputDialog dialog;

	PickContactTouchListener(RelationInputDialog dialog) {
		this.dialog = dialog;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			this.dialog.activity.startActivityForResult(intent, 100);
		}
		return false;
	}
}
