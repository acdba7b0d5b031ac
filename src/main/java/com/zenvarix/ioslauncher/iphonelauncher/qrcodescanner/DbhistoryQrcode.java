/*
 * Reads and writes QR scan history rows in QrHistory through InterfaceQrORM. Each method runs one
 * statement or query on a fresh handle and closes it before returning, so no connection is held
 * between calls and each call can be made on its own.
 */
package com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store for QR code scan history in table QrHistory, the QR twin of DbhistoryBarcode. Each
 * method opens its own DatabaseWrapper.
 */
public class DbhistoryQrcode implements InterfaceQrORM<HistoryQrcode> {
    private static final String TABLE_NAME = "QrHistory";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_CONTENT = "content";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_CONTEXT = "context";
    /**
     * CREATE TABLE QrHistory (id integer PRIMARY KEY AUTOINCREMENT, content TEXT, date TEXT, context
     * TEXT), the columns of BarcodeHistory, run by DatabaseWrapper.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " integer PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_CONTENT + " TEXT, " + COLUMN_DATE + " TEXT, " + COLUMN_CONTEXT + " TEXT)";
    public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    @Override
    public HistoryQrcode cursorToObject(Cursor cursor) {
        HistoryQrcode model = new HistoryQrcode();
        model.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
        model.setDate(cursor.getString(cursor.getColumnIndex(COLUMN_DATE)));
        model.setContext(cursor.getString(cursor.getColumnIndex(COLUMN_CONTEXT)));
        return model;
    }

    @Override
    public void add(Context context, HistoryQrcode model) {
        SQLiteDatabase db = new DatabaseWrapper(context).getWritableDatabase();
        // The id column is left out so AUTOINCREMENT assigns it; the values go in as bind
        // arguments rather than as SQL text.
        db.execSQL("INSERT INTO " + TABLE_NAME + "(" + COLUMN_DATE + ", " + COLUMN_CONTEXT + ") VALUES ( ?, ? )",
                new Object[]{model.getDate(), model.getContext()});
        db.close();
    }

    @Override
    public void clearAll(Context context) {
        SQLiteDatabase db = new DatabaseWrapper(context).getWritableDatabase();
        // A null where clause deletes every row; AUTOINCREMENT still keeps old ids from being
        // given out again.
        db.delete(TABLE_NAME, null, null);
        db.close();
    }

    @Override
    public List<HistoryQrcode> getAll(Context context) {
        SQLiteDatabase db = new DatabaseWrapper(context).getReadableDatabase();
        List<HistoryQrcode> models = new ArrayList<>();
        // With no ORDER BY, SQL does not fix the row order; an empty table yields an empty list,
        // never null.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        // The cursor starts before the first row, so moveToNext visits each row exactly once.
        while (cursor.moveToNext()) {
            models.add(cursorToObject(cursor));
        }
        cursor.close();
        db.close();
        return models;
    }

    @Override
    public void deleterecord(Context context, int id) {
        SQLiteDatabase db = new DatabaseWrapper(context).getWritableDatabase();
        // The id is bound as a string; an id with no row deletes nothing and raises no error.
        db.delete(TABLE_NAME, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
        db.close();
    }
}
