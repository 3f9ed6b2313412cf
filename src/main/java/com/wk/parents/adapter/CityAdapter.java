package com.wk.parents.adapter;

import android.content.Context;

import com.wk.db.sqlite.Area;

import java.util.List;

/**
 * 地区选择: 市列表
 */
public class CityAdapter extends ProvinceAdapter {

	public CityAdapter(Context context, List<Area> data) {
		super(context, data);
	}
}
