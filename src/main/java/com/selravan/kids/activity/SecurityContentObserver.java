package com.selravan.kids.activity;

import android.database.ContentObserver;
import android.os.Handler;

final class SecurityContentObserver extends ContentObserver {
    final SecurityActivity activity;

    SecurityContentObserver(SecurityActivity securityactivity, Handler handler) {
        super(handler);
        activity = securityactivity;
    }

    @Override
    public final void onChange(boolean flag) {
        activity.loadTerminalMessages();
        if(activity.currentTab == 1) {
            SecurityActivity.loadMessages(activity, 1);
            SecurityActivity.updateUserReadCount(activity, SecurityActivity.countUnread(activity.userMessages));
        } else {
            SecurityActivity.loadMessages(activity, 2);
            activity.updateTerminalReadCount(SecurityActivity.countUnread(activity.terminalMessages));
        }
    }
}
