/*
 * Click handler that shows a short toast naming the point's location type, which is read from the
 * String tag on the row's icon view.
 */
package com.selravan.kids.extra;

import android.view.View;

final class LocationClickListener implements android.view.View.OnClickListener {
	final LocusPlayer activity;
	final ItemViewHolder holder;

	LocationClickListener(LocusPlayer player, ItemViewHolder itemviewholder) {
		super();
		activity = player;
		holder = itemviewholder;
	}

	@Override
	public final void onClick(View paramView) {
		String locate_type = (String) holder.icon.getTag();
        ToastUtil.showShort(activity.activity, "当前点是  " + locate_type + "定位");
	}
}
