/*
 * Binds each alarm in the list activity's alarms list to a row. A row shows the time, a day label
 * taken from the week bitmask, and on/off styling. Each row's checkbox gets an AlarmSwitchListener
 * that knows the row's views and position, so toggling restyles that row and sends the update.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;

public final class AlarmListAdapter extends BaseAdapter
{
  private LayoutInflater inflater;
  final AlarmListActivity alarmActivity;

  public AlarmListAdapter(AlarmListActivity alarmActivity, Context context) {
    this.alarmActivity = alarmActivity;
    this.inflater = LayoutInflater.from(context);
  }

  public final int getCount() {
    return this.alarmActivity.alarms.size();
  }

  /**
   * getItem and getItemId return null and 0 for every position; rows read alarms straight from the
   * activity's list by position.
   */
  public final Object getItem(int position) {
    return null;
  }

  public final long getItemId(int position) {
    return 0L;
  }

  public final View getView(int position, View view, ViewGroup parent) {
    // A fresh row is inflated on every call and the recycled view is not reused. Every row
    // therefore rebinds all its views and gets a new switch listener.
    View convertView = this.inflater.inflate(R.layout.selravan_alarmclock_list_item, null);
    ImageView image = (ImageView)convertView.findViewById(R.id.alarm_checkbox_icon);
    TextView alarmtime = (TextView)convertView.findViewById(R.id.alarm_textview_time);
    TextView alarmtype = (TextView)convertView.findViewById(R.id.alarm_textview_type);
    TextView switchstate = (TextView)convertView.findViewById(R.id.alarm_textview_switchstate);

    CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.alarm_checkbox_switch);

    // isOpen 1 means on. Any other value shows the alarm as off, here and in the styling below.
    checkBox.setChecked(this.alarmActivity.alarms.get(position).isOpen == 1);
    alarmtime.setText(this.alarmActivity.alarms.get(position).time);

    // Fixed masks get a single label. 62 (binary 0111110) is Monday to Friday, 65 (1000001) is
    // Sunday plus Saturday, 127 is every day, and 0 shows nothing.
    switch (this.alarmActivity.alarms.get(position).week) {
    case 62:
      alarmtype.setText("工作日");
      break;
    case 65:
      alarmtype.setText("周末");
      break;
    case 127:
      alarmtype.setText("全部");
      break;
    case 0:
      alarmtype.setText("");
      break;
    default:
      StringBuilder builder = new StringBuilder();
      // week must lie in 0 to 127, so its binary string has at most seven digits and fits dayBits.
      // Slots above the string's length stay '\0' and read as off.
      String str = Integer.toBinaryString(this.alarmActivity.alarms.get(position).week);
      // bit 0 is Sunday, bits 1 to 6 are Monday to Saturday
      char[] dayBits = new char[7];
      for (int i = 0; i < str.length(); i++) {
        // Digits are reversed so that dayBits[i] holds bit i. For week 5, "101" sets dayBits[0]
        // and dayBits[2] to '1', and the label becomes 日、二.
        dayBits[i] = str.charAt(str.length() - 1 - i);
      }
      if (dayBits[0] == '1') {
        // Each set day adds its name. The 、 separator is added only when text is already there, so
        // the list starts with Sunday and has no leading separator.
        if (0 == builder.length())
          builder.append("日");
        else {
          builder.append("、日");
        }
      }
      if (dayBits[1] == '1') {
        if (0 == builder.length())
          builder.append("一");
        else {
          builder.append("、一");
        }
      }
      if (dayBits[2] == '1') {
        if (0 == builder.length())
          builder.append("二");
        else {
          builder.append("、二");
        }
      }
      if (dayBits[3] == '1') {
        if (0 == builder.length())
          builder.append("三");
        else {
          builder.append("、三");
        }
      }
      if (dayBits[4] == '1') {
        if (0 == builder.length())
          builder.append("四");
        else {
          builder.append("、四");
        }
      }
      if (dayBits[5] == '1') {
        if (0 == builder.length())
          builder.append("五");
        else {
          builder.append("、五");
        }
      }
      if (dayBits[6] == '1') {
        if (0 == builder.length())
          builder.append("六");
        else {
          builder.append("、六");
        }
      }

      alarmtype.setText(builder.toString());

      break;
    }

    // Colours, icon and state text follow isOpen. AlarmSwitchListener applies the same two styles
    // when the box is toggled.
    if (this.alarmActivity.alarms.get(position).isOpen == 1) {
      alarmtime.setTextColor(alarmActivity.getResources().getColor(R.color.selravan_text1));
      alarmtype.setTextColor(alarmActivity.getResources().getColor(R.color.selravan_text1));
      image.setBackgroundResource(R.drawable.selravan_alerm_selcect);
      switchstate.setText(this.alarmActivity.getString(R.string.selravan_alarm_switch_on));
      switchstate.setTextColor(alarmActivity.getResources().getColor(R.color.selravan_text1));
    }
    else {
      alarmtime.setTextColor(alarmActivity.getResources().getColor(R.color.selravan_text2));
      alarmtype.setTextColor(alarmActivity.getResources().getColor(R.color.selravan_text2));
      image.setBackgroundResource(R.drawable.selravan_alerm);
      switchstate.setText(this.alarmActivity.getString(R.string.selravan_alarm_switch_off));
      switchstate.setTextColor(alarmActivity.getResources().getColor(R.color.selravan_text2));
    }

    // The listener is attached after setChecked above, so setting the initial state does not fire
    // a server update.
    checkBox.setOnCheckedChangeListener(new AlarmSwitchListener(this.alarmActivity, image, alarmtime, alarmtype, switchstate, position));

    return convertView;
  }
}
