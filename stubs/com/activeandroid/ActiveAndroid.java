/* Replacement for ActiveAndroid's ActiveAndroid (stubs/): owns the SQLite database and its transactions. */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ActiveAndroid {
    private static SQLiteOpenHelper sHelper;
    private static volatile SQLiteDatabase sDatabase;
    // Tables created (and committed) since the database was opened.
    private static final Set<String> sTables = ConcurrentHashMap.newKeySet();

    /**
     * Opens the database afresh for this context, dropping any earlier one.
     */
    public static synchronized void initialize(Context context) {
        if (sHelper != null) {
            sHelper.close();
        }
        sTables.clear();
        sHelper = new SQLiteOpenHelper(context, "Application.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sDatabase = sHelper.getWritableDatabase();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    static SQLiteDatabase getDatabase() {
        SQLiteDatabase db = sDatabase;
        if (db == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return db;
    }

    // The database, with the table of this model class in it. No lock is held while SQL runs,
    // as another thread may hold the database in a transaction.
    static SQLiteDatabase getDatabase(TableInfo info) {
        SQLiteDatabase db = getDatabase();
        if (!sTables.contains(info.getName())) {
            db.execSQL(info.getCreateSql());
            // A CREATE inside a transaction could still be rolled back.
            if (!db.inTransaction()) {
                sTables.add(info.getName());
            }
        }
        return db;
    }
}
