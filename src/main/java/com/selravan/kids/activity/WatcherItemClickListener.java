/*
 * Handles a pick in the watcher dialog: it dismisses the dialog, maps the shown position back to
 * an index in watcherList, sets configPending and starts the ownership transfer to that watcher's
 * phone number.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.extra.net.QueryWatcherListResult;

final class WatcherItemClickListener implements AdapterView.OnItemClickListener {
	final Dialog dialog;

	final NewFamilySettingActivity activity;

	WatcherItemClickListener(NewFamilySettingActivity activity, Dialog dialog) {

		this.activity = activity;

		this.dialog = dialog;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.dialog.dismiss();
		// the shown list leaves out the watcher at ownerIndex
		if (position >= this.activity.ownerIndex) {
			// e.g. with ownerIndex 1, shown positions 0, 1 and 2 map to watchers 0, 2 and 3.
			position++;
		}
		// Set before confirming, so after a successful transfer the handler case that checks it
		// sends a delete-terminal request.
		this.activity.configPending = true;
		NewFamilySettingActivity.confirmTransferOwner(this.activity,
				((QueryWatcherListResult) this.activity.watcherList.get(position)).phone.phonenumber);
	}
}
