/*
 * Reads and writes translation history in the record table through DBHelper. Most methods open a
 * writable database, run one insert, update, delete or query, and close the helper before
 * returning. Query methods copy each row into a DBTuple via cursorToTuple. The history queries
 * return at most 20 rows, newest first, while getTupleRange returns its whole window oldest first,
 * which downsample can thin.
 */
package com.selririx.text2voice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DBUtil {
    private DBHelper dbHelper;
    /**
     * Set by open and used only until the matching close within the same method.
     */
    private SQLiteDatabase database;

    public DBUtil(Context context)
    {
        dbHelper = new DBHelper(context);
    }

    /**
     * Size in bytes of the database file on disk, 0 if the file does not exist yet.
     */
    public long getSize(Context context){
        File dbFile = context.getDatabasePath(dbHelper.getDatabaseName());
        return dbFile.length();
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Reads columns by position, matching the create statement's order (_id, time, srcLang,
     * desLang, srcStr, desStr, star) because callers select *. A star of 0 becomes false and any
     * other value true.
     */
    private DBTuple cursorToTuple(Cursor cursor) {
        DBTuple tuple = new DBTuple();
        if (cursor != null) {
            tuple.setId(cursor.getLong(0));
            tuple.setTime(cursor.getLong(1));
            tuple.setSrcLang(cursor.getInt(2));
            tuple.setDesLang(cursor.getInt(3));
            tuple.setSrcStr(cursor.getString(4));
            tuple.setDesStr(cursor.getString(5));
            int type = cursor.getInt(6);
            if (type == 0) tuple.setStar(false);
            else tuple.setStar(true);
        }
        return tuple;
    }


    /**
     * Returns the new row id, or -1 if the insert fails; star is stored as 1 or 0 to match the
     * star=1 filters.
     */
    public long insertTuple(long time, int srcLang, int desLang, String srcStr, String desStr, boolean star) {
        this.open();
        ContentValues tValue = new ContentValues();
        tValue.put("time", time);
        tValue.put("srcLang", srcLang);
        tValue.put("desLang", desLang);
        tValue.put("srcStr", srcStr);
        tValue.put("desStr", desStr);
        if (star) tValue.put("star", 1);
        else tValue.put("star", 0);

        long id = database.insert(DBHelper.TABLE_NAME, null, tValue);
        this.close();
        return id;
    }

    /**
     * Rewrites only the star column of the row with that id; an unknown id changes no row.
     */
    public void updateTupleStar(long id, Boolean star) {
        this.open();
        ContentValues tValue = new ContentValues();
        if (star) tValue.put("star", 1);
        else tValue.put("star", 0);
        String where = "_id" + "=" + id;
        database.update(DBHelper.TABLE_NAME, tValue, where, null);
        this.close();
    }

    /**
     * range 0 keeps rows whose local date is after the date seven days back, which means today and
     * the six days before it. Range 1 does the same for 30 days, and any other value returns every
     * row. Rows come oldest first.
     */
    public List<DBTuple> getTupleRange(int range){
        this.open();
        List<DBTuple> allTuples = new ArrayList<DBTuple>();
        String sql = "select * from " + DBHelper.TABLE_NAME;
        if (range == 0){
            sql = sql + " where date(time/1000, 'unixepoch', 'localtime') > "+
                    "DATE('now', 'localtime', '-7 days')";
        }
        else if (range == 1){
            sql = sql + " where date(time/1000, 'unixepoch', 'localtime') > "+
                    "DATE('now', 'localtime', '-30 days')";
        }
        sql = sql+" order by time";
        Cursor cursor = database.rawQuery(sql, null);
        // On an empty result moveToFirst fails and isAfterLast is true, so the loop adds nothing
        // and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DBTuple tuple = cursorToTuple(cursor);
            allTuples.add(tuple);
            cursor.moveToNext();
        }
        cursor.close();
        this.close();

        return allTuples;
    }

    /**
     * Thins lists longer than 100 by keeping every stepSize-th entry from index 0 and removing the
     * rest in place, so the list must support removal. Integer division leaves between 100 and 199
     * entries: 250 entries give step 2 and keep 125, while 150 give step 1 and keep all.
     */
    public List<DBTuple> downsample(List<DBTuple> oldTuples){
        if (oldTuples.size() > 100) {
            int stepSize = oldTuples.size()/100;
            Iterator<DBTuple> iter = oldTuples.iterator();
            int itemIndex = 0;
            while (iter.hasNext()) {
                iter.next();
                if (itemIndex % stepSize != 0) {
                    iter.remove();
                }
                itemIndex++;
            }
        }
        return oldTuples;
    }

    /**
     * type -1 returns the 20 newest rows and type -2 the 20 newest starred rows.
     */
    public List<DBTuple> getTopNTuples(int type) {
        this.open();
        List<DBTuple> allTuples = new ArrayList<DBTuple>();
        String sql = "";
        if (type == -1){
            sql = "select * from " + DBHelper.TABLE_NAME + " order by time DESC limit 20";
        }
        else if (type == -2){
            sql = "select * from " + DBHelper.TABLE_NAME + " where star=1" + " order by time DESC limit 20";
        }
        else{
            sql = "select * from " + DBHelper.TABLE_NAME + " where bpz=" + type + " order by time DESC limit 20";
        }
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            DBTuple tuple = cursorToTuple(cursor);
            allTuples.add(tuple);
            cursor.moveToNext();
        }
        cursor.close();
        this.close();
        return allTuples;
    }

    /**
     * Next page after getTopNTuples(type): only rows strictly older than lastTime, normally the
     * time of the last row already shown, again 20 newest first.
     */
    public List<DBTuple> getTopNTuples(int type, long lastTime) {
        this.open();
        List<DBTuple> allTuples = new ArrayList<DBTuple>();
        String sql = "";
        if (type == -1){
            sql = "select * from " + DBHelper.TABLE_NAME + " where time < "+ lastTime + " order by time DESC limit 20";
        }
        else if (type == -2){
            sql = "select * from " + DBHelper.TABLE_NAME + " where star=1 AND time < ?" + " order by time DESC limit 20";
        }
        else{
            sql = "select * from " + DBHelper.TABLE_NAME + " where time < "+ lastTime
                    + " AND bpz=" + type + " order by time DESC limit 20";
        }
        // Only the -2 query has a ? placeholder, so only it gets an argument array; the other
        // queries embed lastTime and pass null.
        Cursor cursor = database.rawQuery(sql, type == -2 ? new String[]{String.valueOf(lastTime)} : null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DBTuple tuple = cursorToTuple(cursor);
            allTuples.add(tuple);
            cursor.moveToNext();
        }
        cursor.close();
        this.close();
        return allTuples;
    }

    /**
     * type -1 searches every row and any other type only starred rows. A row matches when
     * searchTxt occurs anywhere in its source or target text, and up to 20 newest matches are
     * returned.
     */
    public List<DBTuple> searchComment(int type, String searchTxt) {
        this.open();
        List<DBTuple> allTuples = new ArrayList<DBTuple>();
        String sql;
        if (type == -1){
            sql = "select * from " + DBHelper.TABLE_NAME +
                    " where srcStr LIKE ?" +
                    " OR desStr LIKE ?" + " order by time DESC limit 20";
        }
        else{
            sql = "select * from " + DBHelper.TABLE_NAME +
                    " where (srcStr LIKE ?" +
                    " OR desStr LIKE ?)" + " AND star=1" + " order by time DESC limit 20";
        }
        // search text is bound as an argument, not concatenated into the SQL
        String pattern = "%" + searchTxt + "%";

        Cursor cursor = database.rawQuery(sql, new String[]{pattern, pattern});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            DBTuple tuple = cursorToTuple(cursor);
            allTuples.add(tuple);
            cursor.moveToNext();
        }
        cursor.close();
        this.close();
        return allTuples;
    }

    /**
     * month is zero-based and gets 1 added, so month 0 and day 5 compare as ...:01:05 against each
     * row's local date in the same form. Returns up to 20 newest rows of that day.
     */
    public List<DBTuple> searchDay(int year, int month, int day){
        this.open();
        List<DBTuple> allTuples = new ArrayList<DBTuple>();
        String sql = "select * from " + DBHelper.TABLE_NAME +
                " where strftime('%Y:%m:%d', datetime(time/1000, 'unixepoch', 'localtime')) = " +
                String.format("'%04d:%02d:%02d'",
                        year,(month+1), day) + " order by time DESC limit 20";
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            DBTuple tuple = cursorToTuple(cursor);
            allTuples.add(tuple);
            cursor.moveToNext();
        }
        cursor.close();
        this.close();
        return allTuples;

    }

    public void updateTuple(long id, String label, int sys, int dia, int bpz) {
        this.open();
        ContentValues tValue = new ContentValues();
        tValue.put("label",label);
        tValue.put("sys",sys);
        tValue.put("dia",dia);
        tValue.put("bpz",bpz);
        String where = "_id" + "=" + id;
        database.update(DBHelper.TABLE_NAME, tValue, where, null);
        this.close();
    }

    public DBTuple getTuple(long id) {
        this.open();
        String sql = "select * from " + DBHelper.TABLE_NAME;
        sql = sql + " where " + " _id=" + id;	// single
        Cursor cursor = database.rawQuery(sql, null);
        // An id with no row gives a tuple with id -1.
        DBTuple tuple = cursor.moveToFirst() ? cursorToTuple(cursor) : new DBTuple();
        cursor.close();
        this.close();
        return tuple;
    }

    /**
     * Empties the table by dropping it and running the create statements again.
     */
    public void deleteAllTuples() {
        this.open();
        String sql = "DROP TABLE if exists " + DBHelper.TABLE_NAME;
        database.execSQL(sql);
        database.execSQL(DBHelper.DATABASE_CREATE);
        database.execSQL(DBHelper.DATABASE_INDEX1);
        this.close();
    }

    /**
     * True when a row with that id was removed, false when none existed.
     */
    public boolean deleteTuple(long id) {
        this.open();
        String where = "_id" + "=" + id;
        int c = database.delete(DBHelper.TABLE_NAME, where, null);
        this.close();
        return c > 0;
    }

    /**
     * Returns one time value for each local day of the given zero-based month that has rows; with
     * type -1 every row of the month counts. The count column is never read.
     */
    public List<Long> getMonth(int type, int month, int year){
        List<Long> tList = new ArrayList<Long>();
        String monthStr = String.format("'%04d:%02d'",year, (month+1));
        String sql = "SELECT count(*), time from " + DBHelper.TABLE_NAME +
                " where strftime('%Y:%m', datetime(time/1000, 'unixepoch', 'localtime')) = " +
                monthStr + " AND bpz=" + type +
                " group by date(time/1000, 'unixepoch', 'localtime')";
        if (type == -1){
            sql = "SELECT count(*), time from " + DBHelper.TABLE_NAME +
                    " where strftime('%Y:%m', datetime(time/1000, 'unixepoch', 'localtime')) = " +
                    monthStr + " group by date(time/1000, 'unixepoch', 'localtime')";
        }

        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            long timeLong = cursor.getLong(1);
            tList.add(timeLong);
            cursor.moveToNext();
        }
        cursor.close();
        return tList;
    }

    /**
     * Returns one DBTuple for each local day of the zero-based month that has rows, holding only
     * that day's latest time; the other fields keep their defaults, including id -1.
     */
    public List<DBTuple> getMonthLast(int month, int year) {
        List<DBTuple> allTuples = new ArrayList<DBTuple>();
        // With max(time) in the select, SQLite takes the bare time column from the row holding
        // that maximum, so column 1 is the day's latest time.
        String sql = "SELECT max(time), time from " + DBHelper.TABLE_NAME +
                " where strftime('%Y:%m', datetime(time/1000, 'unixepoch', 'localtime')) = " +
                String.format("'%04d:%02d'", year, (month + 1)) +
                " group by date(time/1000, 'unixepoch', 'localtime')";

        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            DBTuple tup = new DBTuple();
            tup.setTime(cursor.getLong(1));
            allTuples.add(tup);
            cursor.moveToNext();
        }
        cursor.close();
        return allTuples;
    }
}
