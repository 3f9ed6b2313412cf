/*
 * Exposes a list of MyMessage items to a list view by count, item and a position-based id.
 */
package com.wk.parents.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.model.MyMessage;

import java.util.List;

public class MassageNewAdapter extends BaseAdapter{

	/**
	 * icon and title both hold five entries in the same order, so index i of one belongs with
	 * index i of the other; icons repeats the last two drawables of icon.
	 */
	int[] icon = {R.drawable.home_icon_teacher_default,R.drawable.home_icon_parentsnotice_default,R.drawable.home_icon_school_default,R.drawable.home_icon_eoopen_defaultss,R.drawable.home_icon_message_default};
	String[] title = {"学生作业","家长通知","学校简介","助学通团队","消息中心"};
	int[] icons = {R.drawable.home_icon_eoopen_defaultss,R.drawable.home_icon_message_default};
	private List<MyMessage> data ;
	
	public MassageNewAdapter(Context context,List<MyMessage> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
	class ViewHolder{
		 ImageView item_massage_icon;
		 TextView item_masage_num;
		 TextView item_massage_title;
		 TextView item_massage_context;
		 TextView item_massage_time;
	}
}
