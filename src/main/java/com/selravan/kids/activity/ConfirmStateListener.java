/*
 * Turns a toggle of the activity's smsCheckBox into an asynchronous UpdateConfirmStateParams
 * request carrying 1 for checked and 0 for unchecked, with the reply routed to requestHandler.
 */
package com.selravan.kids.activity;

import android.widget.CompoundButton;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.UpdateConfirmStateParams;

final class ConfirmStateListener implements CompoundButton.OnCheckedChangeListener {

  final NewTerminalSettingActivity2 activity;

  ConfirmStateListener(NewTerminalSettingActivity2 activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // The box is put back to its previous state at once; TerminalSettingHandler2 flips it, with
    // this listener detached, only after a zero result code, so a failed request leaves it
    // unchanged.
    activity.smsCheckBox.setChecked(!isChecked);
    activity.loadingDialog.show();
    NetClient.sendAsync(activity.requestHandler, new UpdateConfirmStateParams(AppConfig.userKey, AppConfig.userId,
        activity.terminal.terminalid, isChecked ? 1 : 0), activity.getApplicationContext());
  }
}
