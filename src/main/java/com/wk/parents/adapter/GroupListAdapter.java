package com.wk.parents.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.model.GroupListBean;

import java.util.List;

/**
 * 群列表
 */
public class GroupListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Activity activity;
	private List<GroupListBean> data;

	public GroupListAdapter(Activity activity, List<GroupListBean> data) {
		this.activity = activity;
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
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			layoutInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_group_list, null);
			vh.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
			vh.tv_group_num = (TextView) convertView.findViewById(R.id.tv_group_num);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		GroupListBean group = data.get(position);
		int num = 0;
		if (group.getGuardiansGroupModels() != null) {
			num += group.getGuardiansGroupModels().size();
		}
		if (group.getTeachersModels() != null) {
			num += group.getTeachersModels().size();
		}
		vh.tv_group_name.setText(group.getClass_name());
		vh.tv_group_num.setText("(" + num + "人)");
		return convertView;
	}

	class ViewHolder {
		TextView tv_group_name;
		TextView tv_group_num;
	}
}
