/*
 * Prompt callback that, on confirm, sends a shut-down request with the user key, user id and
 * terminal id. The reply goes to the activity's handler.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.dialog.PromptCallback;
import com.selravan.kids.extra.net.ShutDownParams;

final class ShutDownCallback implements PromptCallback {
    final TerminalSettingCenterActivity activity;

    ShutDownCallback(TerminalSettingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // The application context is passed rather than the activity.
        NetClient.sendAsync(this.activity.handler, new ShutDownParams(AppConfig.userKey, AppConfig.userId, this.activity.terminal.terminalid), this.activity.getApplicationContext());
    }
}
