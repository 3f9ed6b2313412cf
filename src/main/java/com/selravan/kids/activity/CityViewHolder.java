/*
 * Caches the three views of a hot-city row, so OfflineCityAdapter can reuse a recycled row through
 * its tag without repeating lookups.
 */
package com.selravan.kids.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class CityViewHolder
{
  TextView cityNameView;
  ImageView downloadIcon;
  TextView mapSizeView;
  final OfflineCityAdapter adapter;

  CityViewHolder(OfflineCityAdapter offlineCityAdapter)
  {
    this.adapter = offlineCityAdapter;
  }
}
