package com.wk.parents.adapter;

import android.content.Context;

import com.wk.db.sqlite.Area;

import java.util.List;

/**
 * 地区选择: 区县列表
 */
public class CountyAdapter extends ProvinceAdapter {

	public CountyAdapter(Context context, List<Area> data) {
		super(context, data);
	}
}
