package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.resideMenu.OnMenuStateListener;

final class ResideMenuListener implements OnMenuStateListener {
	final MyMainActivity activity;

	ResideMenuListener(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMenuClose() {
		if (activity.isMenuOpen) {
			activity.isMenuOpen = false;
			MyMainActivity.onMenuClosed(activity);
			if ((activity.terminalBeforeMenu != null) && (AppConfig.selectedTerminal != null)
					&& (!AppConfig.selectedTerminal.terminalid.equals(activity.terminalBeforeMenu.terminalid))) {
				activity.terminalBeforeMenu = AppConfig.selectedTerminal;
				activity.resetMapState();
				MyMainActivity.reloadSelectedTerminal(activity);
			}
		}
	}

	@Override
	public final void onMenuOpen() {
		if (!activity.isMenuOpen) {
			activity.isMenuOpen = true;
			activity.terminalBeforeMenu = AppConfig.selectedTerminal;
			MyMainActivity.onMenuOpened(activity);
			activity.closeMonitorPanel();
			activity.hideLocusPanel();
			activity.locusPlayer.hideInfoWindow();
			if (activity.isPopupShowing) {
				activity.mainHandler.removeMessages(3);
				activity.popupDialog.dismiss();
				MyMainActivity.onPopupDismissed(activity);
			}
			if (AppConfig.selectedTerminal != null) {
				int i = AppConfig.terminals
						.indexOf(AppConfig.selectedTerminal);
				activity.terminalGallery.choose(i);
				activity.terminalNameView.setText(TerminalUtils
						.getName(AppConfig.selectedTerminal.terminalid));
				if ((AppConfig.selectedTerminal.msgCount > 0)
						&& (activity.newMessageDot.getVisibility() == 4))
					activity.newMessageDot.setVisibility(0);
			} else if ((AppConfig.terminals != null)
					&& (!AppConfig.terminals.isEmpty())
					&& (AppConfig.terminals
							.get(activity.terminalGallery
									.getSelectedItemIndex()) != null)
					&& (((TerminalListResult) AppConfig.terminals
							.get(activity.terminalGallery.getSelectedItemIndex())).msgCount > 0))
				activity.newMessageDot.setVisibility(0);
			else
				activity.newMessageDot.setVisibility(4);
		}
	}
}
