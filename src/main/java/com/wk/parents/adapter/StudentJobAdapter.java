package com.wk.parents.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.https.CircleImageView;
import com.wk.parents.model.ShoolModel;
import com.wk.parents.utils.TimeUtils;

import java.util.List;

/**
 * 学生作业列表
 */
public class StudentJobAdapter extends BaseAdapter {
	private List<ShoolModel> data;
	private Activity activity;

	public StudentJobAdapter(List<ShoolModel> data, Activity activity) {
		this.data = data;
		this.activity = activity;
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_jobe, null);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_cname);
			vh.tv_create = (TextView) convertView.findViewById(R.id.tv_create);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
			vh.iv_image_load = (CircleImageView) convertView.findViewById(R.id.iv_image_load);
			convertView.findViewById(R.id.gv_photo).setVisibility(View.GONE);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ShoolModel model = data.get(position);
		vh.tv_name.setText(model.getSign());
		vh.tv_title.setText(model.getTitle());
		vh.tv_context.setText(model.getContent());
		if (model.getSend_time() != null && model.getSend_time().length() > 0) {
			Long time = Long.parseLong(model.getSend_time());
			vh.tv_create.setText(TimeUtils.getTimeOut(time));
			vh.tv_time.setText(TimeUtils.getTimeOuts(time));
		} else {
			vh.tv_create.setText("");
			vh.tv_time.setText("");
		}
		ImageLoader.getInstance().displayImage(model.getSender_avatar(), vh.iv_image_load);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_create, tv_time, tv_title, tv_context;
		CircleImageView iv_image_load;
	}
}
