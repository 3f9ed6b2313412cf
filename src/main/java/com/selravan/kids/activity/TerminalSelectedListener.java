package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.OnTerminalChangedListener;
import com.selravan.kids.extra.net.TerminalListResult;

final class TerminalSelectedListener implements OnTerminalChangedListener {
	final MyMainActivity activity;

	TerminalSelectedListener(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTerminalSelected(int position) {
		if (AppConfig.selectedTerminal != null)
			AppConfig.selectedTerminal = ((TerminalListResult) AppConfig.terminals
					.get(position));
		if (position == 0) {
			activity.leftLinkLine.setVisibility(4);
			activity.rightLinkLine.setVisibility(0);
		} else if (position == -1 + AppConfig.terminalInfos.size()) {
			activity.leftLinkLine.setVisibility(0);
			activity.rightLinkLine.setVisibility(4);
		} else {
			activity.leftLinkLine.setVisibility(0);
			activity.rightLinkLine.setVisibility(0);
		}
		activity.titleNameText.setText(TerminalUtils
				.getName(((TerminalListResult) AppConfig.terminals
						.get(position)).terminalid));
		if (((TerminalListResult) AppConfig.terminals
				.get(position)).msgCount > 0)
			activity.menuRedPoint.setVisibility(0);
		else
			activity.menuRedPoint.setVisibility(4);
	}
}
