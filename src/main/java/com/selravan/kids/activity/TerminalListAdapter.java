/*
 * Lists SafeCommitActivity's terminals as name rows with checkboxes whose state reflects
 * selectedTerminals. Each getView call inflates a new row and attaches a fresh
 * TerminalCheckListener for that row's terminal id.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.TerminalUtils;

final class TerminalListAdapter extends BaseAdapter {
	final SafeCommitActivity activity;
	
	private TerminalListAdapter(SafeCommitActivity activity) {
		this.activity = activity;
	}
	
	TerminalListAdapter(SafeCommitActivity activity, byte flag) {
		this(activity);
	}
	
	@Override
	public final int getCount() {
		return activity.terminals.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.terminals.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rootView = View.inflate(activity, R.layout.selravan_listview_item_addtermile, null);
		TextView t = (TextView) rootView.findViewById(R.id.safeadd_textview_title);
		CheckBox b = (CheckBox) rootView.findViewById(R.id.safeadd_checkbox);
		// The position indexes the same terminals list that getCount measures, so it is always
		// within range for rows the list asks for.
		final String terminalId = activity.terminals.get(position);
		t.setText(TerminalUtils.getName(terminalId));
		// The checked state is set before the listener is attached, so this setChecked call does
		// not fire TerminalCheckListener and change the selection.
		if (activity.selectedTerminals.contains(terminalId)) {
			b.setChecked(true);
		} else {
			b.setChecked(false);
		}
		
		b.setOnCheckedChangeListener(new TerminalCheckListener(this, terminalId));
		return rootView;
	}
}
