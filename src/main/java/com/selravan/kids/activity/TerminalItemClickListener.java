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
		if (!activity.dirtyFlag) {
			int j = position - 1;
			if (AppConfig.terminalInfos.size() == 0) {
				MyMainActivity.access$5200(activity);
				MyMainActivity.access$9900(activity, MapMode.clear);
				MyMainActivity.access$5300(activity);
			} else if (AppConfig.terminalInfos.size() == 1) {
				MyMainActivity.access$5200(activity);
				if (j == 0)
					MyMainActivity.access$7200(activity, j);
				else {
					MyMainActivity.access$9900(activity, MapMode.clear);
					MyMainActivity.access$5300(activity);
				}
			} else if (AppConfig.terminalInfos.size() > 1) {
				MyMainActivity.access$5200(activity);
				if (j == 0) {
					MyMainActivity.access$5400(activity);
					MyMainActivity.access$9900(activity, MapMode.clear);
					activity.loadLocations();
				} else if (j == activity.gallerySize - 1) {
					MyMainActivity.access$9900(activity, MapMode.clear);
					MyMainActivity.access$5300(activity);
				} else
					MyMainActivity.access$7200(activity, j - 1);
			}
		}
	}
}
