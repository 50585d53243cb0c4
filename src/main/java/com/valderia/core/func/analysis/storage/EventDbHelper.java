/*
 * SQLiteOpenHelper for the version-1 database file AnalyzeEvent.db; onCreate gives it a tb_event
 * table with an autoincrement id and uuid and content text columns.
 */
package com.valderia.core.func.analysis.storage;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventDbHelper extends SQLiteOpenHelper {

    public EventDbHelper(Context context) {
        // A null error handler leaves SQLite's default corruption handling in place.
        this(context, null);
    }

    public EventDbHelper(Context context,
                         DatabaseErrorHandler errorHandler) {
        super(context, "AnalyzeEvent.db", null,1,errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table if not exists tb_event" +
                "(_id integer primary key autoincrement,uuid text,content text)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

}
