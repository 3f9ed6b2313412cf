/*
 * Reloads the terminal messages whenever the observed content changes. It then redraws the current
 * tab and refreshes that tab's unread count.
 */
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
        // Tab 1 is redrawn with the user unread count. Any other tab is redrawn as tab 2, with the
        // terminal unread count.
        if(activity.currentTab == 1) {
            activity.showTab(1);
            activity.updateUserReadCount(SecurityActivity.countUnread(activity.userMessages));
        } else {
            activity.showTab(2);
            activity.updateTerminalReadCount(SecurityActivity.countUnread(activity.terminalMessages));
        }
    }
}
