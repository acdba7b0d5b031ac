/*
 * Stores barcode scan history in one SQLite table through the InterfaceBarcodeORM operations.
 * SQL_CREATE_TABLE and SQL_DROP_TABLE are public constants. Each operation opens its own
 * DatabaseWrapper, runs one statement or query and closes the database. cursorToObject maps a row
 * to HistoryBarcode, and getAll applies it to every row.
 */
package com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

public class DbhistoryBarcode implements InterfaceBarcodeORM<HistoryBarcode> {
    private static final String TAG = "DbhistoryBarcode";
    private static final String TABLE_NAME = "BarcodeHistory";
    private static final String COLUMN_ID_TYPE = "integer PRIMARY KEY AUTOINCREMENT";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_CONTENT = "content";
    private static final String COLUMN_CONTENT_TYPE = "TEXT";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_DATE_TYPE = "TEXT";
    private static final String COLUMN_CONTEXT = "context";
    private static final String COLUMN_CONTEXT_TYPE = "TEXT";
    private static final String COMMA_SEPARATOR = ", ";
    /**
     * Produces: CREATE TABLE BarcodeHistory (id integer PRIMARY KEY AUTOINCREMENT, content TEXT,
     * date TEXT, context TEXT).
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " " + COLUMN_ID_TYPE + COMMA_SEPARATOR + COLUMN_CONTENT + " " + COLUMN_CONTENT_TYPE + COMMA_SEPARATOR
            + COLUMN_DATE + " " + COLUMN_DATE_TYPE + COMMA_SEPARATOR + COLUMN_CONTEXT + " " + COLUMN_CONTEXT_TYPE + ")";
    public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    @Override
    public HistoryBarcode cursorToObject(Cursor cursor) {
        HistoryBarcode historyModel = new HistoryBarcode();
        historyModel.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        historyModel.setDate(cursor.getString(cursor.getColumnIndex(COLUMN_DATE)));
        historyModel.setContext(cursor.getString(cursor.getColumnIndex(COLUMN_CONTEXT)));
        return historyModel;
    }

    @Override
    public void add(Context context, HistoryBarcode historyModel) {
        DatabaseWrapper dbHelper = new DatabaseWrapper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Only date and context are bound as ? parameters; AUTOINCREMENT assigns id, and content
        // stays NULL.
        db.execSQL(
                "INSERT INTO " + TABLE_NAME
                        + "(date, context)"
                        + " VALUES ( ?, ? )",
                new Object[]{historyModel.getDate(), historyModel.getContext()});
        db.close();
    }


    @Override
    public void clearAll(Context context) {
        DatabaseWrapper dbHelper = new DatabaseWrapper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // A null where-clause deletes every row but keeps the table.
        db.delete(TABLE_NAME, null, null);
        db.close();
    }

    @Override
    public List<HistoryBarcode> getAll(Context context) {
        List<HistoryBarcode> models;
        Cursor cursor = null;
        try {
            DatabaseWrapper dbHelper = new DatabaseWrapper(context);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            models = new ArrayList<>();
            String query = String.format("SELECT * FROM %s", TABLE_NAME);
            cursor = db.rawQuery(query, null);
            // moveToFirst returns false on an empty table, so an empty list is returned.
            if (cursor.moveToFirst()) {
                do {
                    models.add(cursorToObject(cursor));
                } while (cursor.moveToNext());
            }
            db.close();
            return models;
        } finally {
            // Runs even when the query or the row mapping throws, so the cursor is closed on every
            // path.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    @Override
    public void deleterecord(Context context, int id) {
        DatabaseWrapper dbHelper = new DatabaseWrapper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // An id with no matching row deletes nothing and raises no error.
            db.delete(TABLE_NAME, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
            db.close();
        } catch (SQLiteException s) {
            db.close();
            s.printStackTrace();
        }
    }
}
