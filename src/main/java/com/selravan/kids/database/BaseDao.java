/*
 * Abstract SQLite helper that lazily opens one writable database handle, keeps it in the protected
 * database field, and offers query, upsert and delete helpers keyed by a single column. Each
 * public helper first calls openDatabase, so subclasses can use them without opening anything
 * themselves. close releases the shared handle, and the next helper call reopens it. Subclasses
 * supply onCreate and onUpgrade for their own schema.
 */
package com.selravan.kids.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public abstract class BaseDao extends SQLiteOpenHelper {

    /**
     * Shared handle reused by every helper; it is null until the first helper call and is reopened
     * after close.
     */
    protected SQLiteDatabase database;

    public BaseDao(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Reopens only when the handle is missing or closed, so repeated calls reuse the same
     * connection.
     */
    private void openDatabase() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }

        if (database == null) {
            throw new NullPointerException("db is null");
        }
    }

    /**
     * Returns every column of the rows whose column equals value, compared as the text from
     * String.valueOf, so a null value matches the text "null". The caller owns the returned cursor
     * and must close it.
     */
    public final Cursor queryByColumn(String table, String column, Object value) {

        String[] columns = { column };
        String[] terms = { String.valueOf(value) };
        openDatabase();
        Cursor cur;
        if (columns.length == 0) {
            cur = database.query(table, null, null, null, null, null, null);
        } else {
            String whereClause = "";
            // With one column this builds " col = ? ": for example, column "url" gives " url = ?
            // ", bound to terms[0].
            for (int i = 0; i < columns.length; i++) {
                if (i > 0) {
                    whereClause += " and ";
                }
                whereClause += (" " + columns[i] + " = ? ");
            }
            cur = database.query(table, null, whereClause, terms, null, null, null);
        }
        return cur;
    }

    private static final String[] idColumns = { BaseColumns._ID };

    /**
     * Updates the row whose primaryKey column equals the value in values, matched by its _id, when
     * exactly one such row exists; otherwise it inserts. When values lacks primaryKey it always
     * inserts. Zero matches and two or more matches both lead to an insert.
     */
    public final void upsert(String table, ContentValues values, String primaryKey) {
        Cursor cur = null;
        openDatabase();
        try {
            database = getWritableDatabase();
            if (values.containsKey(primaryKey)) {
                cur = database.query(table, idColumns, primaryKey + " = ? ", new String[] { values.getAsString(primaryKey) }, null, null, null);
                if (cur != null && cur.getCount() == 1) { // update
                    cur.moveToFirst();
                    int id = cur.getInt(0);
                    database.update(table, values, BaseColumns._ID + " = ? ", new String[] { String.valueOf(id) });
                } else { // insert
                    database.insert(table, null, values);
                }
            } else {
                database.insert(table, null, values);
            }
        } catch (Exception e) {
            // errors are ignored
        } finally {
            // Closed in finally so the cursor is released even when the query or update throws.
            if (cur != null) {
                cur.close();
            }
        }
    }

    public final void deleteByColumn(String table, String deleteColumnName, String value) {
        String[] columns = { deleteColumnName };
        String[] terms = { value };
        openDatabase();
        if (columns.length == 0) {
            database.delete(table, null, null);
        } else {
            String whereClause = "";
            for (int i = 0; i < columns.length; i++) {
                if (i > 0) {
                    whereClause += " and ";
                }
                whereClause += columns[i] + " = ? ";
            }
            database.delete(table, whereClause, terms);
        }
    }

    /**
     * Closes only the cached handle. The field is not cleared, so openDatabase sees a closed
     * handle and reopens it on the next call.
     */
    @Override
    public void close() {
        if (database != null) {
            database.close();
        }
    }

}
