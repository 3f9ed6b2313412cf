package com.selravan.kids.extra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.selravan.kids.extra.NetClient;

/**
 * 计步缓存的读写（query的调用者使用findId，update使用save，countUnread使用queryStepCount）
 */
public final class DatabaseUtil {

	/** 缓存的今日步数，没有时为"0" */
	public static String queryStepCount(Context context, String userId, String terminalId) {
		Cursor cursor = context.getContentResolver().query(CacheContentProvider.PEDOMETER_URI,
				new String[] { "value" }, "userid=? and terminalid=? and type = ?",
				new String[] { userId, terminalId, "1054" }, null);
		String count = "0";
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				count = cursor.getString(0);
			}
			cursor.close();
		}
		return count;
	}

	/** 符合条件的行的_id，没有时为null */
	public static String findId(Context context, Uri uri, String where, String[] args) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { "_id" }, where, args, null);
		String id = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				id = cursor.getString(0);
			}
			cursor.close();
		}
		return id;
	}

	public static ContentValues createValues(String userId, String terminalId, int type, String value) {
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("terminalid", terminalId);
		values.put("type", type);
		values.put("value", value);
		return values;
	}

	/** id为null时插入，否则更新该行 */
	public static void save(Context context, Uri uri, ContentValues values, String id) {
		if (id == null) {
			context.getContentResolver().insert(uri, values);
		} else {
			context.getContentResolver().update(uri, values, "_id = ?", new String[] { id });
		}
	}

	/** 缓存的服务器返回结果，按类型解析；没有缓存时为null */
	public static <T> T queryResult(Context context, Uri uri, String where, String[] args, Class<T> resultClass) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { "value" }, where, args, null);
		T result = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = NetClient.parseResult(resultClass, cursor.getString(0));
			}
			cursor.close();
		}
		return result;
	}
}
