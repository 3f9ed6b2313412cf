/*
 * Renders PushListFragment.items as a sectioned list. Records with status 8 become plain date
 * header TextViews; every other record becomes an inflated message row whose title and icon depend
 * on its status, 1 to 7, and whose text is the record's hour and minute followed by its detail.
 * The adapter reads the fragment's items and sectionEnds lists directly and keeps no copy, so
 * setData must rebuild both before notifyDataSetChanged. Message rows are recycled through
 * ItemViewHolder, while header views are created afresh on every call.
 */
package com.selravan.kids.extra.push;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.activity.SafetyRecord;
import com.selravan.kids.extra.DensityUtil;

final class MessageAdapter extends BaseAdapter
{
	private final PushListFragment fragment;

	MessageAdapter(PushListFragment fragment)
	{
		this.fragment=fragment;
	}

	@Override
	public int getCount()
	{
		return fragment.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return fragment.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		final SafetyRecord currentRtn=fragment.items.get(position);
		// A header row gets a new TextView on every call, 25dp tall with 7dp of left padding,
		// showing the label that setData stored in shape.
		if(currentRtn.status==8)
		{
			// date header row
			TextView tv=new TextView(fragment.getActivity());
			tv.setText(currentRtn.shape);
			tv.setBackgroundColor(fragment.getResources().getColor(R.color.selravan_security_time));
			tv.setPadding(DensityUtil.dpToPx(fragment.getActivity(), 7.0F), 0, 0, 0);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextColor(fragment.getResources().getColor(R.color.selravan_text1));
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(
					fragment.getActivity(), 25.0F)));
			view=tv;
		}
		else
		{
			final ItemViewHolder holder;
			// A recycled header TextView carries no ItemViewHolder tag, so it cannot be reused for
			// a message row and a fresh row is inflated instead.
			if(convertView==null||convertView instanceof TextView)
			{
				view=View.inflate(fragment.getActivity(), R.layout.selravan_security_lv_item, null);
				holder=new ItemViewHolder();
				holder.titleView=((TextView) view.findViewById(R.id.title_tv));
				holder.contentView=((TextView) view.findViewById(R.id.content_tv));
				holder.okButton=((Button) view.findViewById(R.id.ok_btn));
				holder.cancelButton=((Button) view.findViewById(R.id.cancel_btn));
				holder.iconView=((ImageView) view.findViewById(R.id.title_icon));
				holder.divider=view.findViewById(R.id.lv_divider);
				holder.arrowView=view.findViewById(R.id.right_image);
				view.setTag(holder);
			}
			else
			{
				view=convertView;
				holder=(ItemViewHolder) view.getTag();
			}
			
			// sectionEnds holds the index of the last record before each date header and the index
			// of the final record, so the divider is hidden wherever a day's group ends.
			if(fragment.sectionEnds.contains(position))
				holder.divider.setVisibility(View.INVISIBLE);
			else
				holder.divider.setVisibility(View.VISIBLE);
			
			switch(currentRtn.status)
			{
			// Every case sets the arrow's visibility explicitly because a recycled row may come
			// from a different status; only statuses 6 and 7, the rows ItemClickHandler opens,
			// show it.
			case 1:
				holder.titleView.setText("申请结果");
				holder.iconView.setBackgroundResource(R.drawable.selravan_authpass);
				holder.arrowView.setVisibility(View.GONE);
				break;
				
			case 2:
				holder.titleView.setText("关注提醒");
				holder.iconView.setBackgroundResource(R.drawable.selravan_authphone_untreated);
				holder.arrowView.setVisibility(View.GONE);
				break;
				
			case 3:
				holder.titleView.setText("移交管理员");
				holder.iconView.setBackgroundResource(R.drawable.selravan_ownerchange);
				holder.arrowView.setVisibility(View.GONE);
				break;
				
			case 4:
				holder.titleView.setText("充电提醒");
				holder.iconView.setBackgroundResource(R.drawable.selravan_ischager);
				holder.arrowView.setVisibility(View.GONE);
				break;
				
			case 5:
				holder.titleView.setText("低电提醒");
				holder.iconView.setBackgroundResource(R.drawable.selravan_islowbat);
				holder.arrowView.setVisibility(View.GONE);
				break;
				
			case 6:
				if(currentRtn.notice==1)
				{
					holder.titleView.setText("到达提醒");
					holder.iconView.setBackgroundResource(R.drawable.selravan_pushfencing_come);
				}
				else
				{
					holder.titleView.setText("离开提醒");
					holder.iconView.setBackgroundResource(R.drawable.selravan_pushfencing_gone);
				}
				holder.arrowView.setVisibility(View.VISIBLE);
				break;
				
			case 7:
				holder.titleView.setText("SOS报警");
				holder.iconView.setBackgroundResource(R.drawable.selravan_sosmsg);
				holder.arrowView.setVisibility(View.VISIBLE);
				break;
			}
			
			// shape must hold a date, a space and a time with seconds; a time part such as
			// 08:30:15 is cut at its last colon to 08:30.
			String timePart=currentRtn.shape.split(" ")[1];
			timePart=timePart.substring(0,timePart.lastIndexOf(":"));
			String content=timePart+"  "+currentRtn.detail;
			
			SpannableStringBuilder builder=new SpannableStringBuilder(content);
			ForegroundColorSpan blackSpan=new ForegroundColorSpan(fragment.getResources().getColor(R.color.selravan_text1));
			// Characters 0 to 5 are the five-character hour and minute, such as 08:30, so only the
			// time takes the text1 colour and the detail keeps the TextView's own colour.
			builder.setSpan(blackSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.contentView.setText(builder);
		}
		return view;
	}
}
