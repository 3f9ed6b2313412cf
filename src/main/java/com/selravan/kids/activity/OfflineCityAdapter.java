/*
 * Shows searched cities that can be downloaded, each with its name and map size in megabytes. The
 * list is set through setCities, which also redraws. Each row's download icon gets a
 * CityDownloadClickListener for the city shown in it, which reaches the owning activity through
 * this adapter.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.selravan.kids.R;

import java.util.List;

public final class OfflineCityAdapter extends BaseAdapter
{
  private List<MKOLSearchRecord> cities;
  final MapOfflineActivity activity;

  public OfflineCityAdapter(MapOfflineActivity activity)
  {
    this.activity = activity;
  }

  public final void setCities(List<MKOLSearchRecord> list) {
    this.cities = list;
    notifyDataSetChanged();
  }

  public final int getCount() {
    // Until setCities is called, the list is null and the adapter reports no rows.
    return this.cities == null ? 0 : this.cities.size();
  }

  public final Object getItem(int position) {
    return this.cities.get(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    CityViewHolder holder;
    if ((convertView == null) || (convertView.getTag() == null)) {
      holder = new CityViewHolder(this);
      convertView = this.activity.getLayoutInflater().inflate(R.layout.selravan_listview_item_hotcity, null);
      holder.cityNameView = ((TextView)convertView.findViewById(R.id.cityNameText));
      holder.downloadIcon = ((ImageView)convertView.findViewById(R.id.downloadCityImg));
      holder.mapSizeView = ((TextView)convertView.findViewById(R.id.mapSizeText));
      convertView.setTag(holder);
    } else {
      holder = (CityViewHolder)convertView.getTag();
    }

    MKOLSearchRecord city = (MKOLSearchRecord)this.cities.get(position);
    holder.cityNameView.setText(city.cityName);
    // Size is in bytes, and dividing by 1048576 gives megabytes; for example, 5242880 shows as
    // 5.00M.
    holder.mapSizeView.setText(String.format("%.2f", new Object[] { Double.valueOf(city.size / 1048576.0D) }) + "M");
    // A new listener on every bind ties the icon to the city shown now, since rows are recycled.
    holder.downloadIcon.setOnClickListener(new CityDownloadClickListener(this, city));

    return convertView;
  }
}
