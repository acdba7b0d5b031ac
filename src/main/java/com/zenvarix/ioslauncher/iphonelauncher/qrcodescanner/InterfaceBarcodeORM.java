/*
 * Declares cursor-row mapping, add, clear-all, list-all and delete-by-id operations for a record
 * type T.
 */
package com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner;

import android.content.Context;
import android.database.Cursor;

import java.util.List;

public interface InterfaceBarcodeORM<T> {
    T cursorToObject(Cursor cursor);

    void add(Context context, T object);

    void clearAll(Context context);

    List<T> getAll(Context context);

    void deleterecord(Context context, int id);
}
