/*
 * Opens the settings screen for a gallery terminal, but only when terminal infos exist and the
 * tapped item is the one already selected. Taps on other items do nothing here. The intent carries
 * AppConfig.terminals at that same position, so gallery positions must match that list, and it is
 * launched through the gallery's click animation.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.extra.AppConfig;

final class TerminalGalleryClickListener implements AdapterView.OnItemClickListener {
	final MyMainActivity activity;

	TerminalGalleryClickListener(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		if ((!AppConfig.terminalInfos.isEmpty())
				&& (activity.terminalGallery.getSelectedItemIndex() == position)) {
			Intent settingIntent = new Intent(activity,
					TerminalSettingCenterActivity.class);
			settingIntent.putExtra("terminal",
					AppConfig.terminals.get(position));
			activity.terminalGallery
					.startOnClickAnimation(activity.menuClickRing, settingIntent);
		}
	}
}
