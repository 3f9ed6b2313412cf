/*
 * Date picker callback. It writes the chosen date into the given TextView as year-MM-DD, padding
 * the month and day with zeros, and marks the settings as edited. For example, month 3 and day 7
 * become "03" and "07".
 */
package com.selravan.kids.activity;

import android.widget.TextView;

import com.selravan.kids.extra.datepicker.DatePickListener;

final class DateSelectListener implements DatePickListener {
    final TerminalSettingCenterActivity activity;
    final TextView dateView;

    DateSelectListener(TerminalSettingCenterActivity activity, TextView dateView) {
        this.activity = activity;
        this.dateView = dateView;
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
        String monthStr;
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = String.valueOf(month);
        }
        String dayStr;
        if (day < 10) {
            dayStr = "0" + day;
        } else {
            dayStr = String.valueOf(day);
        }
        this.dateView.setText(year + "-" + monthStr + "-" + dayStr);
        // Setting edited tells the activity that a value on screen has changed.
        this.activity.edited = true;
    }
}
