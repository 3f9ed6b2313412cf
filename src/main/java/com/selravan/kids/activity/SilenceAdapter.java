/*
 * Feeds the activity's silence-period list into a list view, building each row from one
 * QuerySilenceResult. A row shows the time range, a repeat-day label decoded from the week bit
 * mask, and on/off colours, icon and status text. Each row's switch gets a SilenceSwitchListener
 * bound to that row's position, so toggling a row acts on that list entry.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.net.QuerySilenceResult;

final class SilenceAdapter extends BaseAdapter
{
	final SilenceActivity activity;

	SilenceAdapter(SilenceActivity activity)
	{
		this.activity = activity;
	}

	public final int getCount()
	{
		// A null list counts as empty, so the view can be drawn before the first load has
		// finished.
		return activity.silenceList == null ? 0 : activity.silenceList.size();
	}

	/**
	 * Rows are read straight from activity.silenceList in getView, so the item and id lookups are
	 * left as constants.
	 */
	public final Object getItem(int position)
	{
		return null;
	}

	public final long getItemId(int position)
	{
		return 0;
	}

	public final View getView(final int position, View convertView, ViewGroup parent)
	{
		// A fresh row is inflated on every call, so no listener from a reused view can remain
		// attached.
		convertView = View.inflate(activity, R.layout.selravan_alarmclock_list_item, null);
		
		ImageView iconView = (ImageView) convertView.findViewById(R.id.alarm_checkbox_icon);
		TextView timeView = (TextView) convertView.findViewById(R.id.alarm_textview_time);
		TextView typeView = (TextView) convertView.findViewById(R.id.alarm_textview_type);
		TextView statusView = (TextView) convertView.findViewById(R.id.alarm_textview_switchstate);
		CheckBox smsCheckBox = (CheckBox) convertView.findViewById(R.id.alarm_checkbox_switch);
		
		final QuerySilenceResult silenceResult = activity.silenceList.get(position);
		smsCheckBox.setChecked(silenceResult.isopen == 1);
		timeView.setText(silenceResult.begintime + " - " + silenceResult.endtime);

		// week is a seven-bit day mask with bit 0 for Sunday through bit 6 for Saturday. 65 sets
		// bits 0 and 6, 62 sets bits 1 to 5, and 127 sets all seven; each of these is shown as a
		// single label.
		switch (silenceResult.week)
		{
		case 0:
			typeView.setText("");
			break;
		case 65: // 周末
			typeView.setText("周末");
			break;
		case 127: // 全部
			typeView.setText("全部");
			break;
		case 62: // 工作日
			typeView.setText("工作日");
			break;
		default: // 普通重复
		{
			final StringBuilder builder = new StringBuilder();

			final String binaryString = Integer.toBinaryString(silenceResult.week);
			final char bits[] = new char[7];
			for (int i = 0; i < binaryString.length(); i++)
			{
				bits[i] = binaryString.charAt(binaryString.length() - 1 - i);
			}
			if (bits[0] == '1')
			{
				if (builder.length() == 0)
				{
					builder.append("日");
				} else
				{
					builder.append("、" + "日");
				}
			}
			if (bits[1] == '1')
			{
				if (builder.length() == 0)
				{
					builder.append("一");
				} else
				{
					builder.append("、" + "一");
				}
			}
			if (bits[2] == '1')
			{
				if (builder.length() == 0)
				{
					builder.append("二");
				} else
				{
					builder.append("、" + "二");
				}
			}
			if (bits[3] == '1')
			{
				if (builder.length() == 0)
				{
					builder.append("三");
				} else
				{
					builder.append("、" + "三");
				}
			}
			if (bits[4] == '1')
			{
				if (builder.length() == 0)
				{
					builder.append("四");
				} else
				{
					builder.append("、" + "四");
				}
			}
			if (bits[5] == '1')
			{
				if (builder.length() == 0)
				{
					builder.append("五");
				} else
				{
					builder.append("、" + "五");
				}
			}
			if (bits[6] == '1')
			{
				if (builder.length() == 0)
				{
					builder.append("六");
				} else
				{
					builder.append("、" + "六");
				}
			}
			typeView.setText(builder.toString());
			break;
		}
		}
		
		if (silenceResult.isopen == 1)
		{
			timeView.setTextColor(activity.getResources().getColor(R.color.selravan_text1));
			typeView.setTextColor(activity.getResources().getColor(R.color.selravan_text1));
			
			iconView.setBackgroundResource(R.drawable.selravan_silence_open);
			statusView.setText(activity.getString(R.string.selravan_alarm_switch_on));
			statusView.setTextColor(activity.getResources().getColor(R.color.selravan_text1));
		} else
		{
			timeView.setTextColor(activity.getResources().getColor(R.color.selravan_text2));
			typeView.setTextColor(activity.getResources().getColor(R.color.selravan_text2));
			
			iconView.setBackgroundResource(R.drawable.selravan_silence_close);
			statusView.setText(activity.getString(R.string.selravan_alarm_switch_off));
			statusView.setTextColor(activity.getResources().getColor(R.color.selravan_text2));
		}
		// The listener is attached only after setChecked above, so setting the initial state does
		// not fire an update request.
		smsCheckBox.setOnCheckedChangeListener(new SilenceSwitchListener(activity, iconView, timeView, typeView, statusView, position));
		return convertView;
	}
}
