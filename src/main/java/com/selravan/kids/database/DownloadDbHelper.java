/*
 * Singleton BaseDao for database.db, holding one download table that records url, savePath,
 * totalSize and breakpoint per row. Any version change drops the table and recreates it, so stored
 * rows are lost on upgrade.
 */
package com.selravan.kids.database;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

public final class DownloadDbHelper extends BaseDao {

    /**
     * Raising this number triggers onUpgrade, which discards the table's data.
     */
    private static int version = 4;
    public static DownloadDbHelper instance;

    private DownloadDbHelper(Application application) {
        super(application, "database.db", version);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper.
     */
    public static synchronized DownloadDbHelper getInstance(Application application) {
        if (instance == null) {
            instance = new DownloadDbHelper(application);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sqlBuffer = new StringBuffer(512);
        sqlBuffer.append("create table download (_id integer primary key autoincrement,url varchar,savePath varchar,totalSize long,breakpoint long)");
        db.execSQL(sqlBuffer.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(new StringBuffer(64).append("DROP TABLE IF EXISTS download").toString());
        onCreate(db);
    }
}
