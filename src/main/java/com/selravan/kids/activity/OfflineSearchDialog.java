/*
 * Drops down a list of search results under the city input field. It leaves out cities that
 * already have an offline map entry. It sizes its window from the field's position and the screen
 * height, then fills the list. When no result is left, or there are no results at all, it shows a
 * toast and queues message 0 on the activity's handler.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.selravan.kids.R;
import com.selravan.kids.extra.ToastUtil;

import java.util.ArrayList;

public final class OfflineSearchDialog extends Dialog
{
  final MapOfflineActivity activity;
  OfflineCityAdapter adapter;
  private ListView listView;
  private ArrayList<MKOLSearchRecord> records;

  public OfflineSearchDialog(MapOfflineActivity activity, Activity context, ArrayList<MKOLSearchRecord> arraylist)
  {
    super(context);
    this.activity = activity;
    this.records = arraylist;
  }

  private void populateList() {
    this.listView = ((ListView)findViewById(R.id.searchListView));
    // Works on a copy, so downloaded cities are removed without changing the records list itself.
    ArrayList<MKOLSearchRecord> list = new ArrayList<>();
    if (this.records != null) {
      list.addAll(this.records);
      // leave out cities that are already downloaded
      for (MKOLUpdateElement update : this.activity.updateElements) {
        for (MKOLSearchRecord record : this.records) {
          if (update.cityID == record.cityID) {
            // Matching is by cityID; remove then drops that record object from the copy.
            list.remove(record);
          }
        }
      }
      // When nothing is left, what 0 is still queued and the list gets an empty adapter.
      // MapOfflineHandler treats what 0 as closing the search dialog.
      if (list.isEmpty()) {
        this.activity.handler.sendEmptyMessage(0);
        ToastUtil.showShort(this.activity.getApplicationContext(), "您已下载该城市的离线地图");
      }

      this.adapter = new OfflineCityAdapter(this.activity);
      this.adapter.setCities(list);
      this.listView.setAdapter(this.adapter);
    } else {
      // With null records, the same message 0 is queued and a toast asks the user to check the
      // input.
      this.activity.handler.sendEmptyMessage(0);
      ToastUtil.showShort(this.activity.getApplicationContext(), "请检查输入是否有误");
    }
  }

  public final void dismissIfShowing() {
    if (isShowing())
      dismiss();
  }

  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(R.layout.selravan_dialog_mapoffline);
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    window.setGravity(Gravity.TOP);
    DisplayMetrics outMetrics = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
    // place the dialog right below the city input field
    params.width = this.activity.cityEdit.getWidth();
    int[] location = new int[2];
    this.activity.cityEdit.getLocationInWindow(location);
    // The window fills the space from the field's bottom to the screen bottom. A field with top
    // 300 and height 120 on a 1920-pixel screen gives y 420 and height 1500.
    params.height = (outMetrics.heightPixels - location[1] - this.activity.cityEdit.getHeight());
    params.y = (location[1] + this.activity.cityEdit.getHeight());
    window.setAttributes(params);
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    // Runs last because it looks up the list view, which exists only after setContentView.
    populateList();
  }
}
