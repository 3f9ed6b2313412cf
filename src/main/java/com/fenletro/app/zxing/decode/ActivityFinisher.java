/*
 * Closes the given activity in response to any of three triggers: a dialog being cancelled, a
 * dialog button being clicked, or being run as a task, for example by a scheduled timer.
 */
package com.fenletro.app.zxing.decode;

import android.app.Activity;
import android.content.DialogInterface;

public final class ActivityFinisher implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener,
        Runnable
{

    private final Activity activity;

    public ActivityFinisher(final Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog)
    {
        activity.finish();
    }

    @Override
    public void onClick(final DialogInterface dialog, final int i)
    {
        activity.finish();
    }

    @Override
    public void run()
    {
        activity.finish();
    }

}
