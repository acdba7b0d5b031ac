/*
 * Opens the ScanHistory.db file and creates the tables of both history stores on first use.
 */
package com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The scan history database, holding the BarcodeHistory and QrHistory tables.
 */
public class DatabaseWrapper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "ScanHistory.db";
    /**
     * Raising this makes onUpgrade run, which drops both tables and all saved history.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseWrapper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbhistoryBarcode.SQL_CREATE_TABLE);
        db.execSQL(DbhistoryQrcode.SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DbhistoryBarcode.SQL_DROP_TABLE);
        db.execSQL(DbhistoryQrcode.SQL_DROP_TABLE);
        // Recreates both tables empty, with the same statements as a first install.
        onCreate(db);
    }
}
