package com.wk.parents.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.model.ShoolModel;
import com.wk.parents.utils.TimeUtils;

import java.util.List;

/**
 * 学校动态列表
 */
public class ShoolAdapter extends BaseAdapter {
	private Activity activity;
	private List<ShoolModel> data;

	public ShoolAdapter(Activity activity, List<ShoolModel> data) {
		this.activity = activity;
		this.data = data;
	}

	public void setData(List<ShoolModel> data) {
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_shool, null);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ShoolModel model = data.get(position);
		vh.tv_title.setText(model.getTitle());
		vh.tv_context.setText(model.getContent());
		if (model.getSend_time() != null && model.getSend_time().length() > 0) {
			vh.tv_time.setText(TimeUtils.getTimeOut(Long.parseLong(model.getSend_time())));
		} else {
			vh.tv_time.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_context, tv_time;
	}
}
