/*
 * Gives a SQLiteOpenHelper that opens a database by name at schema version 1; creating and
 * upgrading do nothing, so the helper adds no tables.
 */
package com.sylavio.cc.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's databases by name (MyApp creates "cachesdb" and "analysisDB" at start).
 */
public class GreenDaoMaster {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade for databases already on the device.
     */
    public static final int SCHEMA_VERSION = 1;

    public static class DatabaseOpenHelper extends SQLiteOpenHelper {
        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
