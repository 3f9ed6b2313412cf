/*
 * Caches the icon and text views of one authorization row so recycled rows skip findViewById.
 */
package com.selravan.kids.extra.push;

import android.widget.ImageView;
import android.widget.TextView;

final class AuthPassViewHolder
{
	public ImageView iconView;
	public TextView textView;
}
