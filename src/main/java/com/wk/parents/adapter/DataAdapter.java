package com.wk.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.model.AddClassModel;

import java.util.List;

/**
 * 年级列表
 */
public class DataAdapter extends BaseAdapter {

	private List<AddClassModel> data;
	private Context context;

	public DataAdapter(Context context, List<AddClassModel> data) {
		this.context = context;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grade, null);
		}
		TextView tv_classname = (TextView) convertView.findViewById(R.id.tv_classname);
		tv_classname.setText(data.get(position).getName());
		return convertView;
	}
}
