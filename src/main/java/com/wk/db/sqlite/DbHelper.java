/*
 * Opens the SQLite database area.db through SQLiteOpenHelper, builds its schema from an asset
 * script on first creation, and offers map-driven helpers that create tables and insert, query,
 * update and delete rows. In each helper the map keys are spliced into the SQL text as column
 * names, while the values are bound as ? arguments. Keys and values come from the same keySet
 * iteration, so the placeholders and the arguments stay aligned. Each helper closes the database
 * when it is done, and the next getReadableDatabase or getWritableDatabase call reopens it. Values
 * under the key message_detail pass through sqliteEscape on insert and update, and every '/' is
 * stripped from them on read.
 */
package com.wk.db.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "area.db";
	private static final int VERSION = 1;

	/**
	 * 定义一个数据库引用，用于保存数据库操作实例。
	 */
	private static DbHelper mInstance = null;
	private Context context;

	/**
	 * Creates one shared instance on first use, under the class lock. The Context from that first
	 * call is kept, and the Contexts passed by later callers are ignored.
	 */
	public static synchronized DbHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DbHelper(context);
		}
		return mInstance;
	}

	public DbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context
					.getAssets().open("schema/schema.sql")));

			// Lines are appended with no separator until one ends in ';'. The buffered statement
			// then runs with every semicolon removed, so the lines 'create table a(' and 'id
			// int);' run as 'create table a(id int)'.
			String sql = "";
			String line = "";
			while ((line = reader.readLine()) != null) {
				sql = new StringBuilder(String.valueOf(sql)).append(line)
						.toString();
				if (line.trim().endsWith(";")) {
					db.execSQL(sql.replace(";", ""));
					sql = "";
				}
			}
		} catch (IOException e) {
			Log.e("db-error", e.toString());
			// An unreadable script terminates the whole process with exit status 0.
			System.exit(0);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				Log.e("db-error", e.toString());
			}
		}
		// Runs after the script statements, in the same creation pass.
		db.execSQL("create table user(id int,name varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}

	public void createTable(String tableName, Map<String, Object> params,
			String primaryKey, String indexId1, String indexId2) {
		// Every key other than primaryKey becomes a text column, and primaryKey becomes an
		// autoincrement integer. At least one other key is needed, because with none
		// subSequence(0, -1) throws.
		StringBuffer sql_param = new StringBuffer();
		for (String key : params.keySet()) {
			if (!key.equals(primaryKey)) {
				sql_param.append(key + " text,");
			}
		}
		SQLiteDatabase db = getWritableDatabase();
		// The slice drops the trailing comma. For example, keys id, name and age with primaryKey
		// id give 'create table if not exists t(id INTEGER PRIMARY KEY AUTOINCREMENT,name text,age
		// text)', with the columns in map iteration order.
		String sql = "create table if not exists "
				+ tableName
				+ "("
				+ primaryKey
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ sql_param.subSequence(0, sql_param.toString().length() - 1)
				+ ")";
		sql = sql + "; CREATE INDEX [index] ON [" + tableName + "] ([" + indexId1
				+ "], [" + indexId2 + "])";

		db.execSQL(sql);

		db.close();
	}

	public void CreateData(String tableName, Map<String, Object> params) {
		StringBuffer keyString = new StringBuffer();
		StringBuffer valueString = new StringBuffer();
		List<String> args = new ArrayList<String>();
		// Adds one ? placeholder per key and collects each value as a string in the same order.
		// String.valueOf turns a null value into the text null.
		for (String key : params.keySet()) {
			keyString.append(key + ",");
			if (key.equals("message_detail")) {
				valueString.append("?,");
				args.add(sqliteEscape((params.get(key)).toString()));
			} else {
				valueString.append("?,");
				args.add(String.valueOf(params.get(key)));
			}
		}
		// Both lists lose their trailing comma, so params must not be empty.
		String sql = "insert into " + tableName + "("
				+ keyString.subSequence(0, keyString.toString().length() - 1)
				+ ")" + " values("
				+ valueString.subSequence(0, valueString.toString().length() - 1)
				+ ")";
		System.out.println("sql" + sql);
		try {
			getReadableDatabase().execSQL(sql, args.toArray());
		} catch (Exception e) {
		} finally {
			// The finally block closes the database whether or not the insert succeeded.
			getReadableDatabase().close();
		}
	}

	/**
	 * Matches rows where every params entry is equal, and sorts them by message_time, newest
	 * first, only when filters are given. Each row map holds just the columns named by the keys of
	 * params1, whose values are ignored.
	 */
	public List<Map> getdata(String tableName, Map<String, Object> params,
			Map<String, Object> params1) {
		List<Map> list = new ArrayList<Map>();
		String sql = "select * from " + tableName;
		List<String> args = new ArrayList<String>();
		StringBuffer where;
		if (params != null && params.size() > 0) {
			where = new StringBuffer();
			for (String key : params.keySet()) {
				where.append(key + "=?" + " and ");
				args.add(String.valueOf(params.get(key)));
			}
			// Cutting four characters removes the final 'and ', so 'a=? and b=? and ' becomes 'a=?
			// and b=? '.
			sql = sql
					+ " where "
					+ where.toString().substring(0,
							where.toString().length() - 4);
			sql = sql + " order by message_time desc";
		}

		Cursor cursor = getReadableDatabase().rawQuery(sql, args.toArray(new String[0]));
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap();
			for (String key : params1.keySet()) {
				if (key.equals("message_detail")) {	
				    // Removes every '/', so a value stored as 'a/_b' by sqliteEscape reads back as
				    // 'a_b'.
				    String detail=	cursor.getString(cursor.getColumnIndex(key)).replaceAll("/", "");
					map.put(key,detail);
				} else {
					map.put(key, cursor.getString(cursor.getColumnIndex(key)));
				}
			}
			list.add(map);
		}
		cursor.close();
		getReadableDatabase().close();
		return list;
	}

	/**
	 * Runs the same query as getdata, but adds no order by clause, even when filters are given.
	 */
	public List<Map> getdataNull(String tableName, Map<String, Object> params,
			Map<String, Object> params1) {
		List<Map> list = new ArrayList<Map>();
		String sql = "select * from " + tableName;
		List<String> args = new ArrayList<String>();
		StringBuffer where;
		if (params != null && params.size() > 0) {
			where = new StringBuffer();
			for (String key : params.keySet()) {
				where.append(key + "=?" + " and ");
				args.add(String.valueOf(params.get(key)));
			}
			sql = sql
					+ " where "
					+ where.toString().substring(0,
							where.toString().length() - 4);
			System.out.println(sql);
		}

		Cursor cursor = getReadableDatabase().rawQuery(sql, args.toArray(new String[0]));
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap();
			for (String key : params1.keySet()) {
				if (key.equals("message_detail")) {	
				    String detail=	cursor.getString(cursor.getColumnIndex(key)).replaceAll("/", "");
					map.put(key,detail);
				} else {
					map.put(key, cursor.getString(cursor.getColumnIndex(key)));
				}
			}
			list.add(map);
		}
		cursor.close();
		getReadableDatabase().close();
		return list;
	}
	
	/**
	 * Reads the data column of the rows that match every params entry. When several rows match,
	 * the last row's blob is returned, and null is returned when none match. params must be
	 * non-empty for the where slice.
	 */
	public byte[] getdata_img(String tableName, Map<String, Object> params) {
		byte[] data=null;
		StringBuffer where = new StringBuffer();
		List<String> args = new ArrayList<String>();
		for (String key : params.keySet()) {
				where.append(key + "=?" + " and ");
				args.add(String.valueOf(params.get(key)));
		}
		String sql = "select data from "+tableName+" where "
					+ where.toString().substring(0,
							where.toString().length() - 4);
		
		Cursor cursor = getReadableDatabase().rawQuery(sql, args.toArray(new String[0]));
		while (cursor.moveToNext()) {
			data= cursor.getBlob(cursor.getColumnIndex("data"));
		}
		cursor.close();
		getReadableDatabase().close();
		return data;
	}

	/**
	 * Set values are added to args before where values, matching the placeholder order of 'update
	 * t set a=?,b=? where c=? and d=? '.
	 */
	public void updateData(String tableName, Map<String, Object> params1,
			Map<String, Object> params2) {
		StringBuffer where1 = new StringBuffer();
		List<String> args = new ArrayList<String>();
		for (String key : params1.keySet()) {
			if(key.equals("message_detail")){
				where1.append(key + "=?" + ",");
				args.add(sqliteEscape(params1.get(key).toString()));
			}else{
		        where1.append(key + "=?" + ",");
		        args.add(String.valueOf(params1.get(key)));
			}
		}
		StringBuffer where2 = new StringBuffer();
		for (String key : params2.keySet()) {
			where2.append(key + "=?" + " and ");
			args.add(String.valueOf(params2.get(key)));
		}
		// The set list loses one character, its trailing comma, and the where list loses four, its
		// final 'and '. So both maps must be non-empty.
		String sql = "update " + tableName + " set "
				+ where1.toString().substring(0, where1.toString().length() - 1)
				+ " where "
				+ where2.toString().substring(0, where2.toString().length() - 4);
		getWritableDatabase().execSQL(sql, args.toArray());
		getWritableDatabase().close();

	}

	/**
	 * Deletes the rows that match every params entry. An empty map makes substring(0, -4) throw,
	 * so at least one condition is required.
	 */
	public void deleteRow(String tableName, Map<String, Object> params) {
		StringBuffer where = new StringBuffer();
		List<String> args = new ArrayList<String>();
		for (String key : params.keySet()) {
			where.append(key + "=?" + " and ");
			args.add(String.valueOf(params.get(key)));
		}
		String sql = "delete from " + tableName + " where "
				+ where.toString().substring(0, where.toString().length() - 4);
		getWritableDatabase().execSQL(sql, args.toArray());
		getReadableDatabase().close();
	}

	public void deleteRowAll(String tableName) {
		// Delete All Rows
		String sql = "delete from " + tableName;
		// Removes every row but keeps the table itself.
		getWritableDatabase().execSQL(sql);
		getReadableDatabase().close();
	}
	
	/**
	 * Doubles single quotes and puts '/' in front of slashes and many symbol characters. '/' is
	 * replaced first so that the slashes added by later replacements are not doubled again. For
	 * example, '50%/x' becomes '50%//x' and then '50/%//x'.
	 */
	public static String sqliteEscape(String keyWord){
        /*关键字需替换为/关键字*/
		keyWord = keyWord.replace("/", "//");
        keyWord = keyWord.replace("'", "''");
        keyWord = keyWord.replace("[", "/[");
        keyWord = keyWord.replace("]", "/]");
        keyWord = keyWord.replace("%", "/%");
        keyWord = keyWord.replace("&","/&");
        keyWord = keyWord.replace("_", "/_");
        keyWord = keyWord.replace("(", "/(");
        keyWord = keyWord.replace(")", "/)");
        keyWord = keyWord.replace("<", "/<");
        keyWord = keyWord.replace(">", "/>");
        keyWord = keyWord.replace("*", "/*");
        keyWord = keyWord.replace("~", "/~");
        keyWord = keyWord.replace("@", "/@");
        keyWord = keyWord.replace("#", "/#");
        keyWord = keyWord.replace("$", "/$");
        keyWord = keyWord.replace("^", "/^");
        keyWord = keyWord.replace("+", "/+");
        keyWord = keyWord.replace("|", "/|");
        keyWord = keyWord.replace("{", "/{");
        keyWord = keyWord.replace("}", "/}");
        keyWord = keyWord.replace(":", "/:");
        keyWord = keyWord.replace(";", "/;");
        keyWord = keyWord.replace("}", "/}");
        keyWord = keyWord.replace("】", "/】");
        keyWord = keyWord.replace("【", "/【");
        keyWord = keyWord.replace("……","/……");
        keyWord = keyWord.replace("￥","/￥");
        keyWord = keyWord.replace("—", "/—");

		return keyWord;
	} 
}
