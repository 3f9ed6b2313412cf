/*
 * Handles a long press in the person list. It hides the list, sets personListLongClicked so that
 * TerminalItemClickListener ignores taps, and sets map mode to clear. It then opens
 * TerminalSettingCenterActivity for the pressed terminal.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.Logger;

final class TerminalLongClickListener implements AdapterView.OnItemLongClickListener {
	final MyMainActivity activity;

	TerminalLongClickListener(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id) {
		activity.selectPersonLayout.setVisibility(View.INVISIBLE);
		activity.personListLongClicked = true;
		activity.mapMode = MapMode.clear;
		// Shifted by one, as in the tap handler. With one terminal, only j 0 opens it. With
		// several, the first and last slots are skipped and j maps to terminals[j - 1].
		int j = position - 1;
		if (AppConfig.terminalInfos.size() == 1) {
			if (j == 0) {
				Intent settingIntent = new Intent(activity,
						TerminalSettingCenterActivity.class);
				settingIntent.putExtra("terminal",
						AppConfig.terminals.get(0));
				activity.startActivity(settingIntent);
			}
		} else if ((AppConfig.terminalInfos.size() > 1) && (j != 0)
				&& (j != activity.gallerySize - 1)) {
			Logger.getInstance().disable();
			Intent settingIntent = new Intent(activity,
					TerminalSettingCenterActivity.class);
			settingIntent.putExtra("terminal", AppConfig.terminals
					.get(j - 1));
			activity.startActivity(settingIntent);
		}
		// Returns false, reporting the long press as not consumed.
		return false;
	}
}
