package com.wk.parents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.model.TeacherModel;

import java.util.List;

/**
 * 老师所教的班级和科目
 */
public class ClassAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<TeacherModel> data;
	private Context context;

	public ClassAdapter(Context context, List<TeacherModel> data) {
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
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_name, null);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_name_class);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		String className = data.get(position).getClass_name();
		String courseName = data.get(position).getCourse_name();
		if (TextUtils.isEmpty(courseName)) {
			vh.tv_title.setText(className);
		} else {
			vh.tv_title.setText(className + ":" + courseName);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
	}
}
