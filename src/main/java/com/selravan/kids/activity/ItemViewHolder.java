/*
 * Caches one list row's icon and label so a recycled row skips repeated view lookups.
 */
package com.selravan.kids.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    public ImageView icon;
    public TextView label;
}
