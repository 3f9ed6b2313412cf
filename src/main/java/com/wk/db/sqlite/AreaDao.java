package com.wk.db.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据（area 表，由 DbHelper 从 assets/schema/schema.sql 建立）
 */
public class AreaDao {
	private static final String COLUMNS = "id,name,english_name,parent_id,all_parent_id,sort";
	private final DbHelper dbHelper;

	public AreaDao(Context context) {
		dbHelper = DbHelper.getInstance(context);
	}

	public Area findById(int id) {
		List<Area> list = query("select " + COLUMNS + " from area where id=?", id);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 下一级地区，0 为全部省份 */
	public List<Area> selectByParentId(int parentId) {
		return query("select " + COLUMNS + " from area where parent_id=? order by sort", parentId);
	}

	private List<Area> query(String sql, int arg) {
		List<Area> list = new ArrayList<Area>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(arg) });
		while (cursor.moveToNext()) {
			list.add(new Area(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3),
					cursor.getString(4), cursor.getInt(5)));
		}
		cursor.close();
		return list;
	}
}
