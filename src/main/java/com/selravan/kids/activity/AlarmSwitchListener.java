/*
 * Turns a tap on an alarm row's switch into a server update. With a network connection, it
 * restyles the row at once and shows the list activity's loading dialog. It then sends the
 * buildUpdateJson output for this row, with state 1 or 0, through TerminalQueryTask to
 * deleteHandler. Without a connection, it shows a toast and flips the box back.
 */
package com.selravan.kids.activity;

import android.annotation.SuppressLint;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.util.TerminalQueryTask;

final class AlarmSwitchListener
  implements CompoundButton.OnCheckedChangeListener
{
  final AlarmListActivity activity;
  ImageView iconView;
  TextView timeView;
  TextView typeView;
  TextView stateView;
  /**
   * Position in the activity's alarms list, fixed when the row was bound and passed to
   * buildUpdateJson.
   */
  int alarmIndex;

  public AlarmSwitchListener(AlarmListActivity activity, ImageView iconView, TextView timeview, TextView typeview, TextView stateview, int index)
  {
    this.activity = activity;
    this.iconView = iconView;
    this.timeView = timeview;
    this.typeView = typeview;
    this.stateView = stateview;
    this.alarmIndex = index;
  }

  @SuppressLint({"ResourceAsColor"})
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if (NetClient.isNetworkAvailable(this.activity.getApplicationContext())) {
      if (isChecked) {
        // The row is restyled before the request is sent, so it already shows the new state while
        // the loading dialog is up.
        this.timeView.setTextColor(activity.getResources().getColor(R.color.selravan_text1));
        this.typeView.setTextColor(activity.getResources().getColor(R.color.selravan_text1));
        this.iconView.setBackgroundResource(R.drawable.selravan_alerm_selcect);
        this.stateView.setText(this.activity.getString(R.string.selravan_alarm_switch_on));
        this.stateView.setTextColor(activity.getResources().getColor(R.color.selravan_text1));
        this.activity.loadingDialog.show();
        // State 1 is sent when the box becomes checked, matching isOpen 1 in AlarmListAdapter.
        String onJson = this.activity.buildUpdateJson(this.alarmIndex, 1);
        new TerminalQueryTask(this.activity.deleteHandler, "resultcode", this.activity.context).execute(new String[] { onJson });
      }
      else
      {
        this.timeView.setTextColor(activity.getResources().getColor(R.color.selravan_text2));
        this.typeView.setTextColor(activity.getResources().getColor(R.color.selravan_text2));
        this.iconView.setBackgroundResource(R.drawable.selravan_alerm);
        this.stateView.setText(this.activity.getString(R.string.selravan_alarm_switch_off));
        this.stateView.setTextColor(activity.getResources().getColor(R.color.selravan_text2));
        this.activity.loadingDialog.show();
        String offJson = this.activity.buildUpdateJson(this.alarmIndex, 0);
        new TerminalQueryTask(this.activity.deleteHandler, "resultcode", this.activity.context).execute(new String[] { offJson });
      }
    }
    else {
      ToastUtil.showShort(this.activity.getApplicationContext(), "请检查网络连接");
      // Restores the checked state the box had before this change, so the switch still matches the
      // alarm, which was not updated.
      button.setChecked(isChecked ? false : true);
    }
  }
}
