/*
 * Feeds a ListView with authorization results: each AuthPass becomes a row saying whether the
 * administrator accepted or refused the request to follow a terminal, with the imei on a second
 * line. Rows are inflated once and then recycled, with an AuthPassViewHolder stored as each view's
 * tag.
 */
package com.selravan.kids.extra.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.net.UserReadResult;

import java.util.List;

public final class AuthPassAdapter extends BaseAdapter
{
	/**
	 * Held without copying and read directly by getCount, getItem and getView.
	 */
	private List<UserReadResult.AuthPass> passes;
	private Context context;

	public AuthPassAdapter(List<UserReadResult.AuthPass> passes,Context context)
	{
		super();
		this.passes=passes;
		this.context=context;
	}

	@Override
	public int getCount()
	{
		return passes.size();
	}

	@Override
	public Object getItem(int position)
	{
		return passes.get(position);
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
		AuthPassViewHolder holder;
		if(convertView==null)
		{
			holder=new AuthPassViewHolder();
			view=View.inflate(context, R.layout.selravan_dialog_listview_item, null);
			holder.iconView=(ImageView) view.findViewById(R.id.dialog_listview_imageview);
			holder.textView=(TextView) view.findViewById(R.id.dialog_listview_textview);
			view.setTag(holder);
			
			// The icon is hidden and the text centred only when the row is inflated; a recycled
			// view keeps these settings, so the else branch needs no layout work.
			holder.iconView.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) holder.textView.getLayoutParams();
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			holder.textView.setLayoutParams(layoutParams);
		}
		else
		{
			view=convertView;
			holder=(AuthPassViewHolder) view.getTag();
		}
		
		UserReadResult.AuthPass terminal=passes.get(position);
		if(terminal.ispass)
		{
			holder.textView.setText("管理员同意您关注终端\n"+terminal.imei);
		}
		else
		{
			holder.textView.setText("管理员拒绝您关注终端\n"+terminal.imei);
		}
		
		return view;
	}
}
