/*
 * Caches the five child views of one family row; FamilyListAdapter stores it in the row's tag.
 */
package com.selravan.kids.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class FamilyViewHolder {

  TextView displayNameView;

  ImageView typeIcon;

  TextView typeView;

  TextView numberView;

  TextView phoneNameView;
}
