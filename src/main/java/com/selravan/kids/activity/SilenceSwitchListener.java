/*
 * Reacts to a row's on/off switch. With the network up, it recolours the row, marks the list entry
 * open or closed and sends an update request carrying all of that entry's fields. Without network,
 * it toasts and flips the switch back. It holds the row's views and list position as passed from
 * SilenceAdapter.getView.
 */
package com.selravan.kids.activity;

import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AppConfig;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.QuerySilenceResult;
import com.selravan.kids.extra.net.UpdateSilenceParams;

final class SilenceSwitchListener implements CompoundButton.OnCheckedChangeListener
{
	final SilenceActivity activity;

	ImageView iconView;
	TextView typeView;
	TextView timeView;
	TextView statusView;

	int position;

	public SilenceSwitchListener(SilenceActivity activity, ImageView iconView, TextView timeView, TextView typeView, TextView statusView,
			int position)
	{
		this.activity = activity;
		this.iconView = iconView;
		this.typeView = typeView;
		this.timeView = timeView;
		this.statusView = statusView;
		this.position = position;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		if (NetClient.isNetworkAvailable(activity.getApplicationContext()))
		{
			// The row is redrawn before the server answers, using the same colours and icons
			// SilenceAdapter uses for each state.
			if (isChecked)
			{
				typeView.setTextColor(activity.getResources().getColor(R.color.selravan_text1));
				timeView.setTextColor(activity.getResources().getColor(R.color.selravan_text1));
				
				iconView.setBackgroundResource(R.drawable.selravan_silence_open);
				statusView.setText(activity.getString(R.string.selravan_alarm_switch_on));
				statusView.setTextColor(activity.getResources().getColor(R.color.selravan_text1));
				
			} else
			{
				typeView.setTextColor(activity.getResources().getColor(R.color.selravan_text2));
				timeView.setTextColor(activity.getResources().getColor(R.color.selravan_text2));
				
				iconView.setBackgroundResource(R.drawable.selravan_silence_close);
				statusView.setText(activity.getString(R.string.selravan_alarm_switch_off));
				statusView.setTextColor(activity.getResources().getColor(R.color.selravan_text2));
			}

			activity.loadingDialog.show();
			final QuerySilenceResult result = activity.silenceList.get(position);
			// The shared list entry is changed in place, so later redraws show the new state even
			// before any reply arrives.
			result.isopen = isChecked ? 1 : 0;
			NetClient.sendAsync(activity.queryCallback, new UpdateSilenceParams(AppConfig.userKey, AppConfig.userId, activity.terminalId, result.begintime,
					result.endtime, result.isopen, result.week, result.silenceid), activity.getApplicationContext());
		} else
		{
			ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
			// Restores the state the box had before the user toggled it.
			button.setChecked(isChecked ? false : true);
		}
	}
}
