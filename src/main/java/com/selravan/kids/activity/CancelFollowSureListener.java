/*
 * Confirm button of the unfollow dialog. It closes the dialog when the finger lifts. If the
 * current user owns the terminal (isowner 1), there are three cases: with no follower list yet, it
 * asks the user to retry and requests the list; with other followers, it asks for an owner
 * handover and opens changeOwner; with no other followers, it deletes the terminal. Non-owners go
 * straight to deleteTerminal.
 */
package com.selravan.kids.activity;

import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.GetUserTerminalListParams;

final class CancelFollowSureListener implements View.OnTouchListener {
    final CancelFollowDialog dialog;

    CancelFollowSureListener(CancelFollowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.dialog.dismiss();
            if (this.dialog.activity.terminal.isowner == 1) {
                if (this.dialog.activity.otherFollowers == null) {
                    ToastUtil.showShort(this.dialog.activity.getApplicationContext(), "请稍后重试");
                    // The reply to this user-list request goes to the activity's handler, so the
                    // next tap can take one of the branches below.
                    NetClient.sendAsync(this.dialog.activity.handler, new GetUserTerminalListParams(AppConfig.userKey, AppConfig.userId, this.dialog.activity.terminal.terminalid), this.dialog.activity);
                    return false;
                }
                // the owner has to hand over ownership before leaving
                if (!this.dialog.activity.otherFollowers.isEmpty()) {
                    ToastUtil.showShort(this.dialog.activity.getApplicationContext(), "请先移交管理员");
                    this.dialog.activity.changeOwner();
                    return false;
                }
            }
            this.dialog.activity.deleteTerminal();
        }
        return false;
    }
}
