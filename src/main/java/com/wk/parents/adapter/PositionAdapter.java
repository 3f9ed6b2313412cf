/*
 * Lists a teacher's departments one line per entry, showing the department name alone or followed
 * by a colon and the position when one is set. Rows are reused through a ViewHolder kept as the
 * view tag.
 */
package com.wk.parents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.model.ShoolTeacherModel;

import java.util.List;

public class PositionAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<ShoolTeacherModel> data;

	private Context context;

	public PositionAdapter(Context context, List<ShoolTeacherModel> data) {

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
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_name, null);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_name_class);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		String name = data.get(position).getDepartment_name();
		
		String Position = data.get(position).getPosition();
		// Department "Grade 3" with position "Head" shows "Grade 3:Head"; with a null or empty
		// position it shows "Grade 3" only.
		if (TextUtils.isEmpty(Position)) {
			vh.tv_title.setText(name);
		}else {
			vh.tv_title.setText(data.get(position).getDepartment_name()+":"+data.get(position).getPosition());
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
	}

	/**
	 * Empties the held list in place without notifying; the caller must call notifyDataSetChanged.
	 */
	public void clearData() {
		data.clear();
	}

}
