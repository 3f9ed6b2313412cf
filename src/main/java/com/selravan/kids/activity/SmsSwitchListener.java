/*
 * Turns a checkbox toggle into an asynchronous SetSMSOpenParams request carrying the user key,
 * terminalId and 1 or 0 for the new state.
 */
package com.selravan.kids.activity;

import android.widget.CompoundButton;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.SetSMSOpenParams;

/**
 * A listener which is notified when watcher checks the "sms" checkbox.
 */
final class SmsSwitchListener implements CompoundButton.OnCheckedChangeListener {

  final NewTerminalSettingActivity activity;
  
  SmsSwitchListener(NewTerminalSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // The box is reverted at once; TerminalSettingHandler flips it, with this listener detached,
    // only after a zero result code, so a failure leaves it unchanged.
    activity.smsCheckBox.setChecked(!isChecked);
    activity.loadingDialog.show();
    NetClient.sendAsync(activity.requestHandler, new SetSMSOpenParams(AppConfig.userKey, activity.terminalId,
        isChecked ? 1 : 0), activity.getApplicationContext());
  }
}
