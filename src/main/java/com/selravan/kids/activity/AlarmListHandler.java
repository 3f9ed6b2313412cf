/*
 * Handles load results for the alarm list screen. It closes the loading dialog, stamps the list
 * with the current time, and then either ends a pull-to-refresh or just updates the refresh label.
 * For result code 0 it also swaps in the new alarms and updates the add button and the remaining
 * count.
 */
package com.selravan.kids.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class AlarmListHandler extends Handler {
    final AlarmListActivity activity;

    AlarmListHandler(AlarmListActivity alarmlistactivity) {
        activity = alarmlistactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Once the activity is destroyed every message is ignored, so no view is touched after
        // teardown.
        if(!activity.destroyed) {
            if(activity.loadingDialog.isShowing())
                activity.loadingDialog.dismiss();
            // The time label is built before arg1 is checked, so even a non-zero result refreshes
            // the time shown.
            String s = (new StringBuilder("最近更新:")).append((new SimpleDateFormat("MM-dd HH:mm:ss")).format(new Date())).toString();
            // The refreshing flag tells a pull-to-refresh, which must be closed with
            // onRefreshComplete and the flag cleared, apart from a plain load that only updates
            // the label.
            if(activity.refreshing) {
            	activity.refreshing = false;
            	activity.alarmListView.onRefreshComplete(s);
            } else {
            	activity.alarmListView.setRefreshTime(s);
            }
            switch(message.arg1) {
            default:
                return;

            case 0:
            	activity.alarms = (ArrayList) message.obj;
            	activity.alarmAdapter.notifyDataSetChanged();
                // At most 5 alarms; show how many can still be added
                int i = 5 - activity.alarms.size();
                // Example: 3 alarms give i = 2, so the button stays visible and the count shows 2.
                // With 5 alarms i is 0, the button is hidden and the count shows 0.
                if(i > 0) {
                	activity.addButton.setVisibility(View.VISIBLE);
                } else {
                	activity.addButton.setVisibility(View.INVISIBLE);
                }
                
                activity.alarmCountView.setText((new StringBuilder()).append(i).toString());
                break;
            }
        }
    }
}
