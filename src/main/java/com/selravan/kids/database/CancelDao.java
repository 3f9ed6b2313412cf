/*
 * Caches a result string per (json, type) pair in the cancel table of kidsystem.db, through one
 * process-wide instance created on the first getInstance. getResult reads the cached result, and
 * saveResult updates an existing row or inserts a new one. Both hold the same ReentrantLock, so a
 * read never interleaves with the check-then-write of a save. The constructor opens the writable
 * handle once and keeps it for the instance's lifetime.
 */
package com.selravan.kids.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.locks.ReentrantLock;

public final class CancelDao {
    private KidsDbHelper helper;
    private SQLiteDatabase database;
    private ReentrantLock lock = new ReentrantLock();

    public static CancelDao instance;

    private CancelDao(Context context) {
        helper = new KidsDbHelper(context);
        database = helper.getWritableDatabase();
    }

    /**
     * Lazily creates the instance from the first context passed; contexts passed later are
     * ignored.
     */
    public static CancelDao getInstance(Context context) {
        if (instance == null) {
            instance = new CancelDao(context);
        }
        return instance;
    }

    /**
     * Returns column 3 (result, after _id, json and type) of the matching row. It returns null
     * when nothing matches or the query throws.
     */
    public String getResult(String json, String type) {
        lock.lock();
        String result = null;
        try {
            Cursor cursor = database.rawQuery("select * from cancel where json=? and type=?",
                    new String[] { json, type });
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // The loop runs to the end, so when rows are duplicated the last one read
                    // wins.
                    result = cursor.getString(3);
                }
            } else {
                result = null;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        lock.unlock();
        return result;
    }

    public void saveResult(String json, String type, String result) {
        lock.lock();

        if (database != null) {
            // Existence is checked first so that a repeated save overwrites the result of the
            // matching rows instead of adding a duplicate row.
            boolean isExist = false;
            Cursor cursor = database.rawQuery("select  * from cancel where json=? and type=?",
                    new String[] { json, type });
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
                cursor.close();
            } else {
                cursor.close();
            }

            if (isExist) {
                try {
                    database.execSQL("update cancel set result=? where json=? and type=?",
                            new Object[] { result, json, type });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    database.execSQL("insert into cancel (json,type,result) values (?,?,?)",
                            new Object[] { json, type, result });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        lock.unlock();
    }

}
