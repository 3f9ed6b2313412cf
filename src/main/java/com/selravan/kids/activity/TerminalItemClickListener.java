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
		if (!activity.isLongClicked) {
			int j = position - 1;
			if (AppConfig.terminalInfos.size() == 0) {
				MyMainActivity.hideTerminalList(activity);
				MyMainActivity.switchMapMode(activity, MapMode.clear);
				MyMainActivity.openAddTerminal(activity);
			} else if (AppConfig.terminalInfos.size() == 1) {
				MyMainActivity.hideTerminalList(activity);
				if (j == 0)
					MyMainActivity.selectTerminal(activity, j);
				else {
					MyMainActivity.switchMapMode(activity, MapMode.clear);
					MyMainActivity.openAddTerminal(activity);
				}
			} else if (AppConfig.terminalInfos.size() > 1) {
				MyMainActivity.hideTerminalList(activity);
				if (j == 0) {
					MyMainActivity.clearSelectedTerminal(activity);
					MyMainActivity.switchMapMode(activity, MapMode.clear);
					activity.loadAllLocations();
					activity.showAllTerminals();
				} else if (j == activity.terminalItemCount - 1) {
					MyMainActivity.switchMapMode(activity, MapMode.clear);
					MyMainActivity.openAddTerminal(activity);
				} else
					MyMainActivity.selectTerminal(activity, j - 1);
			}
		}
	}
}
