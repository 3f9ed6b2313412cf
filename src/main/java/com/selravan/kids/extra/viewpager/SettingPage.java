/*
 * Builds one settings page of a pager and sends its row taps and SMS toggle to the hosting
 * TerminalSettingCenterActivity, so the context must be that activity. createView inflates the
 * layout and caches its rows, and setMode must come after it because it uses those cached views.
 * Mode 0 hides the power-off, change-owner and SMS rows together with their dividers, and other
 * modes show and wire them. The silence, search and delete rows are wired in every mode.
 */
package com.selravan.kids.extra.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selravan.kids.R;
import com.selravan.kids.activity.TerminalSettingCenterActivity;

public final class SettingPage extends PagerItem implements View.OnClickListener {
	private View changeOwnerRl;
	private View changeOwnerDivider;
	private CheckBox mSmsCheckbox;
	private View smsSettingRl;
	private View smsSettingDivider;
	private View poweroffDivider;
	private View poweroffRl;
	/**
	 * Flips the box back at once and passes the requested state to the activity, so the shown
	 * state changes only when the activity sets it.
	 */
	private CompoundButton.OnCheckedChangeListener smsCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
			button.setChecked(!isChecked);
			((TerminalSettingCenterActivity) context).smsCheckedChanged(button, isChecked);
		}
	};

	protected SettingPage(Context context) {
		super(context);
	}

	/**
	 * Needs createView to have run first, or the cached views are still null.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
		if (mode == 0) {
			this.poweroffRl.setVisibility(View.GONE);
			this.poweroffDivider.setVisibility(View.GONE);
			this.changeOwnerRl.setVisibility(View.GONE);
			this.changeOwnerDivider.setVisibility(View.GONE);
			this.smsSettingRl.setVisibility(View.GONE);
			this.smsSettingDivider.setVisibility(View.GONE);
		} else {

			this.poweroffRl.setOnClickListener(this);
			this.changeOwnerRl.setOnClickListener(this);
			boolean smsIsOpen = ((TerminalSettingCenterActivity) this.context).smsIsOpen();
			// The listener is removed first so that setting the stored state does not report a
			// user change to smsCheckedChanged.
			this.mSmsCheckbox.setOnCheckedChangeListener(null);
			this.mSmsCheckbox.setChecked(smsIsOpen);

			this.mSmsCheckbox.setOnCheckedChangeListener(this.smsCheckedListener);

			this.poweroffRl.setVisibility(View.VISIBLE);
			this.poweroffDivider.setVisibility(View.VISIBLE);
			this.changeOwnerRl.setVisibility(View.VISIBLE);
			this.changeOwnerDivider.setVisibility(View.VISIBLE);
			this.smsSettingRl.setVisibility(View.VISIBLE);
			this.smsSettingDivider.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public final View createView() {
		// The view is inflated with a null parent; the pager that receives it attaches it.
		View v = LayoutInflater.from(this.context).inflate(R.layout.selravan_pager_setting, null);
		poweroffRl = v.findViewById(R.id.poweroff_rl);
		changeOwnerRl = v.findViewById(R.id.change_owner_rl);
		poweroffDivider = v.findViewById(R.id.poweroff_divider);
		changeOwnerDivider = v.findViewById(R.id.change_owner_divider);
		smsSettingRl = v.findViewById(R.id.sms_setting_rl);
		smsSettingDivider = v.findViewById(R.id.sms_setting_divider);
		mSmsCheckbox = (CheckBox) v.findViewById(R.id.sms_setting_cb);

		// Unlike setMode, only mode 1 shows these rows here, so a mode of 2 hides them on
		// creation.
		if (this.mode == 1) {
			poweroffRl.setOnClickListener(this);
			changeOwnerRl.setOnClickListener(this);

			boolean smsIsOpen = ((TerminalSettingCenterActivity) this.context).smsIsOpen();
			// No listener is attached yet, so setting the state here cannot trigger
			// smsCheckedChanged.
			this.mSmsCheckbox.setChecked(smsIsOpen);

			this.mSmsCheckbox.setOnCheckedChangeListener(this.smsCheckedListener);
		} else {
			this.poweroffRl.setVisibility(View.GONE);
			this.changeOwnerRl.setVisibility(View.GONE);
			this.poweroffDivider.setVisibility(View.GONE);
			this.changeOwnerDivider.setVisibility(View.GONE);
			this.smsSettingRl.setVisibility(View.GONE);
			this.smsSettingDivider.setVisibility(View.GONE);
		}

		v.findViewById(R.id.silence_rl).setOnClickListener(this);
		v.findViewById(R.id.search_rl).setOnClickListener(this);
		v.findViewById(R.id.delete_terminal_rl).setOnClickListener(this);
		return v;
	}

	@Override
	public final void onClick(View view) {
		// Each row's id picks one action on the activity, and ids that match no row are ignored.
		int i = view.getId();
		if (i == R.id.poweroff_rl) {
			((TerminalSettingCenterActivity) this.context).shutDownTerminal();
		} else if (i == R.id.delete_terminal_rl) {
			((TerminalSettingCenterActivity) this.context).showDeleteTerminalDialog();
		} else if (i == R.id.search_rl) {
			((TerminalSettingCenterActivity) this.context).searchTerminal();
		} else if (i == R.id.change_owner_rl) {
			((TerminalSettingCenterActivity) this.context).changeOwner();
		} else if (i == R.id.silence_rl) {
			((TerminalSettingCenterActivity) this.context).jumpToSilenceActivity();
		}
	}
}
