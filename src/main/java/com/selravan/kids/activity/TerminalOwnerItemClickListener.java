/*
 * Handles a tap on a follower in the owner-change list. It closes the list, shows the wait dialog
 * and sends a change-owner request for the chosen follower, with its reply going to the activity
 * handler.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.ChangeTerminalOwnerParams;

final class TerminalOwnerItemClickListener implements AdapterView.OnItemClickListener {
    final TerminalSettingCenterActivity activity;
    final Dialog dialog;

    TerminalOwnerItemClickListener(TerminalSettingCenterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.dialog.dismiss();
        this.activity.waitDialog.show();
        // The tapped position indexes otherFollowers directly, so the list must be shown in the
        // same order as that field.
        NetClient.sendAsync(this.activity.handler, new ChangeTerminalOwnerParams(AppConfig.userKey, AppConfig.userId, this.activity.terminal.terminalid, this.activity.terminalConfig.imei, this.activity.otherFollowers.get(position)), this.activity);
    }
}
