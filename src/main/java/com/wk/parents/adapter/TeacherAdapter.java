package com.wk.parents.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miretor.android.smartcampus.cn.R;
import com.wk.parents.activity.TeacherActivity;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.model.MyTeacherModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师列表
 */
public class TeacherAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Activity activity;
	private List<MyTeacherModel> data = new ArrayList<MyTeacherModel>();

	public TeacherAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setData(List<MyTeacherModel> data) {
		this.data = data;
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			layoutInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_tercher, null);
			vh.tv_stuname = (TextView) convertView.findViewById(R.id.tv_stuname);
			vh.tv_zw = (TextView) convertView.findViewById(R.id.tv_zw);
			vh.tv_km = (TextView) convertView.findViewById(R.id.tv_km);
			vh.teacher_icon = (ImageView) convertView.findViewById(R.id.teacher_icon);
			vh.contart_litsitem_t_layout = (LinearLayout) convertView
					.findViewById(R.id.contart_litsitem_t_layout);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final MyTeacherModel teacher = data.get(position);
		if (teacher.getUser_name().length() > 8) {
			vh.tv_stuname.setText(teacher.getUser_name().substring(0, 8) + "...");
		} else {
			vh.tv_stuname.setText(teacher.getUser_name());
		}
		vh.tv_zw.setText(teacher.getPosition_lang());
		vh.tv_km.setText(teacher.getCourse_name());
		ImageLoader.getInstance().displayImage(teacher.getUser_defined_avatar(), vh.teacher_icon);
		vh.contart_litsitem_t_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TeacherActivity.class);
				intent.putExtra("send", teacher.getUser_id());
				Bundle bundle = new Bundle();
				bundle.putSerializable("MyTeacherModel", teacher);
				intent.putExtras(bundle);
				ScreenManager.getScreenManager().StartPage(activity, intent, true);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_stuname, tv_zw, tv_km;
		ImageView teacher_icon;
		LinearLayout contart_litsitem_t_layout;
	}
}
