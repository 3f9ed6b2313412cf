package com.selravan.kids.extra.push;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 推送消息的本地存储（PushDbHelper的各表），每张表一个Uri，路径即表名；
 * 任何改动都通知MSG_URI的观察者
 */
public class MyContentProvider extends ContentProvider {
	public static final String AUTHORITY = "com.selravan.kids.push";
	public static final Uri MSG_URI = Uri.parse("content://" + AUTHORITY);
	public static final Uri AUTHPASS_URI = Uri.withAppendedPath(MSG_URI, "authpass");
	public static final Uri AUTHPHONE_URI = Uri.withAppendedPath(MSG_URI, "authphone");
	public static final Uri OWNERCHANGE_URI = Uri.withAppendedPath(MSG_URI, "ownerchange");
	public static final Uri KICKUSER_URI = Uri.withAppendedPath(MSG_URI, "kickuser");
	public static final Uri ISCHAGER_URI = Uri.withAppendedPath(MSG_URI, "ischager");
	public static final Uri ISLOWBAT_URI = Uri.withAppendedPath(MSG_URI, "islowbat");
	public static final Uri PUSHFENCING_URI = Uri.withAppendedPath(MSG_URI, "pushfencing");
	public static final Uri SOSMSG_URI = Uri.withAppendedPath(MSG_URI, "sosmsg");

	@Override
	public boolean onCreate() {
		return true;
	}

	private String table(Uri uri) {
		return uri.getLastPathSegment();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return PushDbHelper.getInstance(getContext()).getReadableDatabase()
				.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = PushDbHelper.getInstance(getContext()).getWritableDatabase()
				.insert(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = PushDbHelper.getInstance(getContext()).getWritableDatabase()
				.update(table(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = PushDbHelper.getInstance(getContext()).getWritableDatabase()
				.delete(table(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
