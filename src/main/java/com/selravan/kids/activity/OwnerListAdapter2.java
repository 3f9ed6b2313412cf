/*
 * Same single-TextView string list as OwnerListAdapter, but bound to NewTerminalSettingActivity2,
 * whose application context inflates the rows.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravan.kids.R;

import java.util.List;

final class OwnerListAdapter2 extends BaseAdapter {

  private List<String> items;

  final NewTerminalSettingActivity2 activity;

  /**
   * Keeps the caller's list itself; rows reflect its current contents after notification, and each
   * element is set as text, so it must be a String.
   */
  public OwnerListAdapter2(NewTerminalSettingActivity2 activity, List items) {
    this.activity = activity;
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TextView textView;
    // Only new rows are inflated; a recycled row's tag already holds its TextView.
    if (convertView == null) {
      convertView = View.inflate(activity.getApplicationContext(), R.layout.selravan_change_owner_list_item, null);
      textView = (TextView) convertView.findViewById(R.id.dialog_listview_textview);
      convertView.setTag(textView);
    } else {
      textView = (TextView) convertView.getTag();
    }
    textView.setText(items.get(position));
    return convertView;
  }
}
