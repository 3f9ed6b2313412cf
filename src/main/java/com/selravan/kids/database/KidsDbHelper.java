/*
 * Schema for kidsystem.db at version 1. CancelDao and MessageDao each build their own helper on
 * this schema. onCreate makes seven tables: logtable, authpasstable, authphonetable, cancel,
 * custody_log, system_log and new_message. onUpgrade drops logtable, authpasstable, authphonetable
 * and cancel, then runs onCreate again.
 */
package com.selravan.kids.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class KidsDbHelper extends SQLiteOpenHelper {

    public KidsDbHelper(Context context) {
        super(context, "kidsystem.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite accepts type names such as INTERGER and LONG, because it maps type names to an
        // affinity instead of rejecting unknown ones.
        db.execSQL("CREATE TABLE  logtable(_id INTEGER PRIMARY KEY AUTOINCREMENT,userterminalid VARCHAR(50),"
                + "chager INTERGER,lowbat INTERGER,origilng LONG,origilat LONG,terminalid VARCHAR(50),date VARCHAR(50))");
        db.execSQL("CREATE TABLE authpasstable(_id INTEGER PRIMARY KEY AUTOINCREMENT,userterminalid VARCHAR(50),"
                + "imei VARCHAR(50),ispass INTERGER,terminalid VARCHAR(50),date VARCHAR(50))");
        db.execSQL("CREATE TABLE  authphonetable(_id INTEGER PRIMARY KEY AUTOINCREMENT,imei VARCHAR(50),phone VARCHAR(50),date VARCHAR(50))");
        // CancelDao.getResult relies on this column order (_id, json, type, result) when it reads
        // index 3.
        db.execSQL("CREATE TABLE cancel(_id INTEGER PRIMARY KEY AUTOINCREMENT,json VARCHAR(10000),type VARCHAR(100),result VARCHAR(10000))");

        // Column order must match the positional INSERT in MessageDao.saveCustodyLogs, which
        // passes null for _id and then seven values.
        db.execSQL("CREATE TABLE custody_log(_id INTEGER PRIMARY KEY AUTOINCREMENT,content VARCHAR(50),imei VARCHAR(50),userterminalid VARCHAR(50),terminalidname VARCHAR(50),fencingname VARCHAR(50),terminalid VARCHAR(50),time VARCHAR(50))");
        db.execSQL("CREATE TABLE system_log(_id INTEGER PRIMARY KEY AUTOINCREMENT,state INTEGER,imei VARCHAR(50),ispass INTERGER,userterminalid VARCHAR(50),terminalidname VARCHAR(50),terminalid VARCHAR(50),phone VARCHAR(50),type INTEGER,time VARCHAR(50))");

        // Keeps a state flag per terminalid; MessageDao.markNewMessage sets it to 1.
        db.execSQL("CREATE TABLE new_message(_id INTEGER PRIMARY KEY AUTOINCREMENT,state INTEGER,terminalid VARCHAR(50))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS logtable");
        db.execSQL("DROP TABLE IF EXISTS authpasstable");
        db.execSQL("DROP TABLE IF EXISTS authphonetable");
        db.execSQL("DROP TABLE IF EXISTS cancel");
        onCreate(db);
    }

}
