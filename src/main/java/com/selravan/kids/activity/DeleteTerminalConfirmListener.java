/*
 * Once the watcher confirms, shows the loading dialog and sends a DeleteTerminalParams request for
 * the current terminal, leaving the reply to the activity's requestHandler.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.PromptCallback;
import com.selravan.kids.extra.net.DeleteTerminalParams;

/**
 * A listener which is notified when the watcher confirms deleting the current
 * terminal.
 */
final class DeleteTerminalConfirmListener implements PromptCallback {

  final NewTerminalSettingActivity2 activity;

  DeleteTerminalConfirmListener(NewTerminalSettingActivity2 activity) {
    this.activity = activity;
  }

  @Override
  public final void onConfirm() {
    activity.loadingDialog.show();
    // Uses the same user key, user id and terminal id as the delete that TerminalSettingHandler2
    // chains after a successful 1038 result when configPending is set.
    NetClient.sendAsync(activity.requestHandler, new DeleteTerminalParams(AppConfig.userKey,
        AppConfig.userId, activity.terminal.terminalid), activity.getApplicationContext());
  }
}
