/*
 * Handles a tap in the person list and ignores it while a long press is being handled. The row
 * position is shifted down by one into j. With no terminals, any row opens add-device. With one
 * terminal, only j 0 selects it.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.extra.AppConfig;

final class TerminalItemClickListener implements AdapterView.OnItemClickListener {
	final MyMainActivity activity;

	TerminalItemClickListener(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		if (!activity.personListLongClicked) {
			// With several terminals, j 0 shows all terminals, the last gallery slot opens
			// add-device, and other rows select terminal j - 1. For example, if gallerySize is 5,
			// position 2 gives j 1 and selects terminal 0, while position 5 gives j 4 and opens
			// add-device.
			int j = position - 1;
			if (AppConfig.terminalInfos.size() == 0) {
				MyMainActivity.closePersonList(activity);
				MyMainActivity.setMapMode(activity, MapMode.clear);
				MyMainActivity.openAddDevice(activity);
			} else if (AppConfig.terminalInfos.size() == 1) {
				MyMainActivity.closePersonList(activity);
				if (j == 0)
					MyMainActivity.selectTerminal(activity, j);
				else {
					MyMainActivity.setMapMode(activity, MapMode.clear);
					MyMainActivity.openAddDevice(activity);
				}
			} else if (AppConfig.terminalInfos.size() > 1) {
				MyMainActivity.closePersonList(activity);
				if (j == 0) {
					MyMainActivity.clearSelectedTerminal(activity);
					MyMainActivity.setMapMode(activity, MapMode.clear);
					activity.loadLocations();
				} else if (j == activity.gallerySize - 1) {
					MyMainActivity.setMapMode(activity, MapMode.clear);
					MyMainActivity.openAddDevice(activity);
				} else
					MyMainActivity.selectTerminal(activity, j - 1);
			}
		}
	}
}
