package com.wk.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miretor.android.smartcampus.cn.R;

/**
 * 通知附件图片网格
 */
public class GridViewAdapter extends BaseAdapter {
	private Context context;
	private String[] urls;

	public GridViewAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls == null ? new String[0] : urls;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, null);
		}
		ImageLoader.getInstance().displayImage(urls[position], (ImageView) convertView.findViewById(R.id.iv_photo));
		return convertView;
	}
}
