/*
 * Click handler that shows a short toast of the battery level, which is read from the String tag
 * on the row's power text view.
 */
package com.selravan.kids.extra;

import android.view.View;

final class BatteryClickListener implements android.view.View.OnClickListener {
	final LocusPlayer activity;
	final ItemViewHolder holder;

	BatteryClickListener(LocusPlayer player, ItemViewHolder itemviewholder) {
		super();
		activity = player;
		holder = itemviewholder;
	}

	@Override
	public final void onClick(View paramView) {
		String epower = (String) holder.powerText.getTag();
        ToastUtil.showShort(activity.activity, "剩余电量  " + epower);

	}
}
