/*
 * Creates and opens the record SQLite database, which stores translation history rows: a time,
 * source and target language numbers, the two texts and a star flag. onCreate builds the table and
 * its indexes on time and star. onUpgrade drops the table and rebuilds it, so a version change
 * empties all stored rows.
 */
package com.selririx.text2voice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "record.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "record";
    /**
     * DBUtil reads time as milliseconds since the epoch (its queries divide by 1000 before
     * unixepoch) and writes star as 0 or 1.
     */
    public static final String DATABASE_CREATE =
            "create table if not exists record(_id integer primary key AUTOINCREMENT, time datetime, srcLang integer, desLang integer, srcStr string, desStr string, star integer);";
    public static final String DATABASE_INDEX1 =
            "Create Index if not exists time_idx ON record(time);";
    public static final String DATABASE_INDEX2 =
            "Create Index if not exists type_idx ON record(star);";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
        db.execSQL(DATABASE_INDEX1);
        db.execSQL(DATABASE_INDEX2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS record");
        onCreate(db);
    }
}
