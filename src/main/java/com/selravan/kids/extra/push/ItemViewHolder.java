/*
 * Caches the views of one message row; MessageAdapter fills them and reuses them when the row is
 * recycled.
 */
package com.selravan.kids.extra.push;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder
{
	public TextView titleView;
	public TextView contentView;
	public Button okButton;
	public Button cancelButton;
	public ImageView iconView;
	public View divider;
	public View arrowView;
}
