/*
 * Opens the local SQLite database for pushed messages at version 3, through a single shared helper
 * instance. onCreate makes eight tables, one per message kind. Each table has an autoincrement _id
 * plus userid, terminalid, isread, time and date columns, along with its own extra fields.
 * onUpgrade only adds the kickuser table.
 */
package com.selravan.kids.extra.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PushDbHelper extends SQLiteOpenHelper
{
	private PushDbHelper(Context context)
	{
		super(context, "eqc_kids_push.db", null, 3);
	}
	
	private static PushDbHelper instance;
	
	/**
	 * Creates the single instance lazily; the Context of the first call is the one kept, and later
	 * calls ignore their argument.
	 */
	public static PushDbHelper getInstance(Context context)
	{
		if(instance==null)
			instance=new PushDbHelper(context);
		
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE authpass( _id integer primary key autoincrement,userid text,terminalid text,isread integer," + " ispass integer,imei text ,time text,date text)");
		db.execSQL("CREATE TABLE authphone( _id integer primary key autoincrement,userid text,terminalid text,isread integer," + " isauth integer,imei text ,time text,logid text,phone text,date text)");
		db.execSQL("CREATE TABLE ownerchange( _id integer primary key autoincrement,userid text,terminalid text,isread integer,imei text ,time text,date text)");
		db.execSQL("CREATE TABLE kickuser( _id integer primary key autoincrement,userid text,terminalid text,isread integer,imei text ,time text,date text)");
		db.execSQL("CREATE TABLE ischager( _id integer primary key autoincrement,userid text,terminalid text,isread integer,userterminalname text,ischager integer ,time text,date text)");
		db.execSQL("CREATE TABLE islowbat( _id integer primary key autoincrement,userid text,terminalid text,isread integer,userterminalname text,islowbat integer ,time text,date text)");
		db.execSQL("CREATE TABLE pushfencing( _id integer primary key autoincrement,userid text,terminalid text,isread integer,origilng integer,origilat integer,"
				+ "  userterminalname text,notice integer ,time text,pushdesc text,fencingid text,fencingname text,date text)");
		db.execSQL("CREATE TABLE sosmsg( _id integer primary key autoincrement,userid text,terminalid text,isread integer,userterminalname text,origilng integer ," + "origilat integer,pushdesc text ,time text,date text)" );
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Every version change runs only this statement, so tables other than kickuser keep their
		// existing schema and rows.
		db.execSQL("CREATE TABLE kickuser( _id integer primary key autoincrement,userid text,terminalid text,isread integer,imei text ,time text,date text)");
	}
}
