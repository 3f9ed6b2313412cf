/*
 * Forwards gallery selection changes, with the selected position, to the owner's
 * OnTerminalChangedListener if one is set. Losing the selection is ignored.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import android.view.View;
import android.widget.AdapterView;

final class TerminalSelectedListener implements AdapterView.OnItemSelectedListener {
	final ChooseTerminalGallery owner;

	TerminalSelectedListener(ChooseTerminalGallery owner) {
		this.owner = owner;
	}

	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		if (this.owner.terminalChangedListener != null) {
			this.owner.terminalChangedListener.onTerminalSelected(position);
		}
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
