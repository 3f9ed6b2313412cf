/*
 * Undoes the user's toggle of the SMS switch at once and passes the requested state to the
 * activity. TerminalSettingHandler3 flips the switch only after the server confirms.
 */
package com.selravan.kids.activity;

import android.widget.CompoundButton;

final class SmsCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final TerminalSettingHandler3 handler;

	SmsCheckedListener(TerminalSettingHandler3 handler)
	{
		this.handler = handler;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		button.setChecked(!isChecked);
		handler.activity.smsCheckedChanged(button, isChecked);
	}
}
