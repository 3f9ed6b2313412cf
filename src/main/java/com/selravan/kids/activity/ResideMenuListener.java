package com.selravan.kids.activity;

import android.view.View;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.resideMenu.OnMenuStateListener;

/**
 * Tracks the main menu state. The mainMenuOpened flag turns repeated open or close callbacks into
 * no-ops.
 */
final class ResideMenuListener implements OnMenuStateListener {
	final MyMainActivity activity;

	ResideMenuListener(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMenuClose() {
		if (activity.mainMenuOpened) {
			activity.mainMenuOpened = false;
			MyMainActivity.resetMenuAnimation(activity);
			// Reloads only when the selection moved to a different terminal while the menu was
			// open. A selection that became null, or was null at open time, triggers no reload.
			if ((activity.lastTerminal != null) && (AppConfig.selectedTerminal != null)
					&& (!AppConfig.selectedTerminal.terminalid.equals(activity.lastTerminal.terminalid))) {
				activity.lastTerminal = AppConfig.selectedTerminal;
				MyMainActivity.reloadSelectedTerminal(activity);
			}
		}
	}

	@Override
	public final void onMenuOpen() {
		if (!activity.mainMenuOpened) {
			activity.mainMenuOpened = true;
			// Remembers the selection at open time for the comparison on close.
			activity.lastTerminal = AppConfig.selectedTerminal;
			MyMainActivity.playMenuAnimation(activity);
			activity.hideMonitorLayout();
			activity.hideTrackLayout();
			activity.locusPlayer.hideInfoWindow();
			if (activity.toastShowing) {
				// Drops the pending auto-dismiss message before dismissing the popup by hand.
				activity.mainHandler.removeMessages(3);
				activity.popupWindow.dismiss();
				MyMainActivity.clearToastShowing(activity);
			}
			if (AppConfig.selectedTerminal != null) {
				int i = AppConfig.terminals
						.indexOf(AppConfig.selectedTerminal);
				activity.terminalGallery.choose(i);
				activity.titleNameText.setText(TerminalUtils
						.getName(AppConfig.selectedTerminal.terminalid));
				// Shows the red point when the selected terminal has unread messages. With none
				// selected, it checks the gallery's current item instead.
				if ((AppConfig.selectedTerminal.msgCount > 0)
						&& (activity.menuRedPoint.getVisibility() == View.INVISIBLE))
					activity.menuRedPoint.setVisibility(View.VISIBLE);
			} else if ((AppConfig.terminals != null)
					&& (!AppConfig.terminals.isEmpty())
					&& (AppConfig.terminals
							.get(activity.terminalGallery
									.getSelectedItemIndex()) != null)
					&& (AppConfig.terminals
							.get(activity.terminalGallery.getSelectedItemIndex()).msgCount > 0))
				activity.menuRedPoint.setVisibility(View.VISIBLE);
			else
				activity.menuRedPoint.setVisibility(View.INVISIBLE);
		}
	}
}
