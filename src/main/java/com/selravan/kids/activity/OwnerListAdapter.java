/*
 * Shows a list of strings in a dialog list, one single-TextView row per item, reusing rows by
 * keeping the TextView itself as the view's tag.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravan.kids.R;

import java.util.List;

/**
 * An adapter to show owners in a dialog.
 */
final class OwnerListAdapter extends BaseAdapter {

  private List<String> items;
  
  final NewFamilySettingActivity activity;
  
  /**
   * The list is stored as given, with no copy, so later changes to it show once the adapter is
   * notified; each element is passed to setText as a String, so it must be one.
   */
  public OwnerListAdapter(NewFamilySettingActivity activity, List items) {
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
