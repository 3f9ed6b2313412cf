/*
 * After the watcher confirms, sends a ShutDownParams request for the activity's terminalId, with
 * the reply delivered to requestHandler.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.PromptCallback;
import com.selravan.kids.extra.net.ShutDownParams;

/**
 * A listener which is notified when the watcher confirms shutdown the
 * terminal.
 */
final class ShutDownConfirmListener implements PromptCallback {

  final NewTerminalSettingActivity activity;

  ShutDownConfirmListener(NewTerminalSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onConfirm() {
    // Unlike the delete and owner-change listeners, this shows no loading dialog before the
    // request.
    NetClient
        .sendAsync(activity.requestHandler, new ShutDownParams(AppConfig.userKey, AppConfig.userId, activity.terminalId),
            activity.getApplicationContext());
  }
}
