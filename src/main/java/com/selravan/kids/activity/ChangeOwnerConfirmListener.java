/*
 * Runs when a transfer-ownership prompt is confirmed: it shows the activity's loading dialog, then
 * sends an asynchronous ChangeTerminalOwnerParams request whose reply goes to the activity's
 * requestHandler.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.PromptCallback;
import com.selravan.kids.extra.net.ChangeTerminalOwnerParams;

final class ChangeOwnerConfirmListener implements PromptCallback {

  final String ownerName;

  final NewTerminalSettingActivity2 activity;

  ChangeOwnerConfirmListener(NewTerminalSettingActivity2 activity, String ownerName) {
    this.activity = activity;
    this.ownerName = ownerName;
  }

  @Override
  public final void onConfirm() {
    activity.loadingDialog.show();
    // The owner name fixed at construction is sent with the current terminal id and the cached
    // terminalConfig's imei.
    NetClient.sendAsync(activity.requestHandler, new ChangeTerminalOwnerParams(AppConfig.userKey,
        AppConfig.userId, activity.terminal.terminalid, activity.terminalConfig.imei, ownerName),
        activity.getApplicationContext());
  }
}
