/*
 * Singleton writer for two kidsystem.db tables: it appends custody log entries and flags a
 * terminal as having a new message. Each method runs in its own transaction, with endTransaction
 * in finally so the transaction is always ended, and work is kept only if setTransactionSuccessful
 * was reached.
 */
package com.selravan.kids.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selravan.kids.model2.AlertItem;

import java.util.ArrayList;

public final class MessageDao {

    private KidsDbHelper helper;
    private SQLiteDatabase database;

    private static MessageDao instance;

    private MessageDao(Context context) {
        helper = new KidsDbHelper(context);
        database = helper.getWritableDatabase();
    }

    public static MessageDao getInstance(Context context) {
        if (instance == null) {
            instance = new MessageDao(context);
        }
        return instance;
    }

    /**
     * All items are inserted in one transaction. If any insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back the whole batch. An empty list commits nothing.
     */
    public final void saveCustodyLogs(ArrayList<AlertItem> items) {
        database.beginTransaction();
        try {
            for (AlertItem item : items) {
                // The leading null lets SQLite assign _id; the seven values follow custody_log's
                // column order.
                database.execSQL("INSERT INTO custody_log VALUES(null,?,?,?,?,?,?,?)", new Object[] { item.content, item.imei, item.userTerminalId, item.terminalName,
                        item.fencingName, item.terminalId, item.time });
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Sets state to 1 on every row for that terminalid, or inserts a row with state 1 when none
     * exists, so repeated calls for the same terminal do not add rows.
     */
    public final void markNewMessage(String terminalid) {
        database.beginTransaction();
        try {
            Cursor cur = database.query("new_message", null, "terminalid=?", new String[] { terminalid }, null, null, null);
            if ((cur != null) && (cur.getCount() > 0)) {
                ContentValues cv = new ContentValues();
                cv.put("state", 1);
                database.update("new_message", cv, "terminalid=?", new String[] { terminalid });
            } else {
                database.execSQL("INSERT INTO new_message VALUES(null,?,?)", new Object[] { 1, terminalid });
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
