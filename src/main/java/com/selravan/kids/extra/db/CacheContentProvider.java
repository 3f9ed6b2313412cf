package com.selravan.kids.extra.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 计步数据的本地缓存：每行是一个用户、一个终端、一种查询(1054/1055/1056)的最后结果
 */
public class CacheContentProvider extends ContentProvider {
	public static final Uri PEDOMETER_URI = Uri.parse("content://com.selravan.kids.cache/pedometer");

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new CacheDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return helper.getReadableDatabase().query("pedometer", projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert("pedometer", null, values);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update("pedometer", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete("pedometer", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static final class CacheDbHelper extends SQLiteOpenHelper {
		CacheDbHelper(Context context) {
			super(context, "eqc_kids_cache.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE pedometer(_id integer primary key autoincrement,userid text,terminalid text,type integer,value text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
