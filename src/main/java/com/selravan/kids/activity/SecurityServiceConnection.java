/*
 * Tracks the bound message service for the security screen. When the service connects, its binder
 * is cast to MessageFetcher and stored on the activity, and on disconnect the reference is set
 * back to null. The cast throws ClassCastException if the binder is of any other type.
 */
package com.selravan.kids.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selravan.kids.extra.push.MessageFetcher;

final class SecurityServiceConnection implements ServiceConnection {
    final SecurityActivity activity;

    SecurityServiceConnection(SecurityActivity securityactivity) {
        activity = securityactivity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.messageFetcher = (MessageFetcher)ibinder;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        activity.messageFetcher = null;
    }
}
