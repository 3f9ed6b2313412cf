/*
 * Keeps SafeCommitActivity's selected terminals in step with one row's checkbox and refreshes the
 * summary of selected names.
 */
package com.selravan.kids.activity;

import android.widget.CompoundButton;

import com.selravan.kids.extra.ToastUtil;

final class TerminalCheckListener implements CompoundButton.OnCheckedChangeListener {
	final TerminalListAdapter adapter;
	final String terminalId;
	
	TerminalCheckListener(final TerminalListAdapter adapter, String terminalId) {
		this.adapter = adapter;
		this.terminalId = terminalId;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			adapter.activity.selectedTerminals.add(terminalId);
			adapter.activity.terminalListText.setText(adapter.activity.getSelectedNames());
		} else {
			// The activity's own terminal cannot be unchecked. A toast is shown and the box is
			// checked again, which fires this listener once more with isChecked true and adds the
			// id again.
			if (!adapter.activity.terminalId.equals(terminalId)) {
				adapter.activity.selectedTerminals.remove(terminalId);
				adapter.activity.terminalListText.setText(adapter.activity.getSelectedNames());
			} else {
				ToastUtil.showShort(adapter.activity.getApplicationContext(), "至少选择一个终端");
				buttonView.setChecked(true);
			}
		}
	}
}
