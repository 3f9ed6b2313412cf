package com.selravan.kids.activity;

import android.view.View;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.OnTerminalChangedListener;

final class TerminalSelectedListener implements OnTerminalChangedListener {
	final MyMainActivity activity;

	TerminalSelectedListener(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTerminalSelected(int position) {
		// Follows the gallery only while a terminal is selected. With none selected, the
		// all-terminals state is kept.
		if (AppConfig.selectedTerminal != null)
			AppConfig.selectedTerminal = AppConfig.terminals
					.get(position);
		// The link lines show which neighbours exist: the first item hides the left line and the
		// last one (terminalInfos.size()-1) hides the right line.
		if (position == 0) {
			activity.leftLinkLine.setVisibility(View.INVISIBLE);
			activity.rightLinkLine.setVisibility(View.VISIBLE);
		} else if (position == -1 + AppConfig.terminalInfos.size()) {
			activity.leftLinkLine.setVisibility(View.VISIBLE);
			activity.rightLinkLine.setVisibility(View.INVISIBLE);
		} else {
			activity.leftLinkLine.setVisibility(View.VISIBLE);
			activity.rightLinkLine.setVisibility(View.VISIBLE);
		}
		activity.titleNameText.setText(TerminalUtils
				.getName(AppConfig.terminals
						.get(position).terminalid));
		// The red point follows the item at position, even when no terminal is selected.
		if (AppConfig.terminals
				.get(position).msgCount > 0)
			activity.menuRedPoint.setVisibility(View.VISIBLE);
		else
			activity.menuRedPoint.setVisibility(View.INVISIBLE);
	}
}
