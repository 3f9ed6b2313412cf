/*
 * Caches the three views of a local map row, so LocalMapAdapter can reuse a recycled row through
 * its tag.
 */
package com.selravan.kids.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class LocalMapViewHolder
{
  TextView cityNameView;
  ImageView deleteIcon;
  TextView statusView;
  final LocalMapAdapter adapter;

  LocalMapViewHolder(LocalMapAdapter localMapAdapter)
  {
    this.adapter = localMapAdapter;
  }
}
