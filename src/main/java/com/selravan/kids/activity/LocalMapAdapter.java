/*
 * Lists the activity's offline map entries, each showing a city name, a status and one action
 * icon. The icon's listener depends on the state: update for a finished map with an update, delete
 * for a finished map, and cancel-and-delete for one still downloading. The listeners edit the same
 * updateElements list this adapter reads.
 */
package com.selravan.kids.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.selravan.kids.R;

public final class LocalMapAdapter extends BaseAdapter
{
  private LayoutInflater inflater;
  final MapOfflineActivity activity;

  public LocalMapAdapter(MapOfflineActivity activity)
  {
    this.activity = activity;
    this.inflater = activity.getLayoutInflater();
  }

  public final int getCount()
  {
    // updateElements belongs to the activity and is edited by the click listeners, which call
    // notifyDataSetChanged after each edit.
    return this.activity.updateElements.size();
  }

  public final Object getItem(int position) {
    return this.activity.updateElements.get(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    LocalMapViewHolder holder;

    // A row without a holder tag is inflated afresh, so only rows built here are reused.
    if ((convertView == null) || (convertView.getTag() == null)) {
      holder = new LocalMapViewHolder(this);
      convertView = this.inflater.inflate(R.layout.selravan_listview_item_localmap, null);
      holder.cityNameView = ((TextView)convertView.findViewById(R.id.citynameText));
      holder.deleteIcon = ((ImageView)convertView.findViewById(R.id.deleteCityImg));
      holder.statusView = ((TextView)convertView.findViewById(R.id.statusText));
      convertView.setTag(holder);
    } else {
      holder = (LocalMapViewHolder)convertView.getTag();
    }
    MKOLUpdateElement element = this.activity.updateElements.get(position);
    holder.cityNameView.setText(element.cityName);
    // A finished map (ratio 100) offers an update if one is flagged, otherwise delete. Any lower
    // ratio shows progress; for example, ratio 42 gives 已下载:42%, and the icon cancels the
    // download.
    if (element.ratio == 100) {
      if (element.update) {
        holder.statusView.setText("有更新包，点击进行更新");
        holder.deleteIcon.setBackgroundResource(R.drawable.selravan_down_mapoffline);
        // Listeners are reset on every bind, because a reused row would otherwise act on the
        // element it showed before.
        holder.deleteIcon.setOnClickListener(new MapUpdateClickListener(this, element));
      } else {
        holder.statusView.setText("下载完毕");
        holder.deleteIcon.setBackgroundResource(R.drawable.selravan_delete_mapoffline);
        holder.deleteIcon.setOnClickListener(new MapDeleteClickListener(this, element));
      }
    } else {
      holder.statusView.setText("已下载:" + element.ratio + "%");
      holder.deleteIcon.setBackgroundResource(R.drawable.selravan_delete_mapoffline);
      holder.deleteIcon.setOnClickListener(new DownloadingDeleteClickListener(this, element));
    }

    return convertView;
  }
}
