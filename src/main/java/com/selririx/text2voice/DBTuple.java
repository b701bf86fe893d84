/*
 * Holds one row of the record table in memory and turns it into a CSV line. DBUtil fills it field
 * by field from a cursor. toCSV formats the time as a locale date and a separate time of day, maps
 * both language numbers through Utility.LANG_CODE, quotes the texts when needed and ends the line
 * with the star flag.
 */
package com.selririx.text2voice;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DBTuple {
    /**
     * -1 marks a tuple not read from the table; setValue and a missing id in DBUtil.getTuple both
     * leave this value.
     */
    private long id = -1;					// primary key
    /**
     * Milliseconds since the epoch, as passed to Date in toCSV.
     */
    private long time = 0L;
    /**
     * Language numbers; toCSV uses them as keys into Utility.LANG_CODE.
     */
    private int srcLang = 0;
    private int desLang = 0;
    private String srcStr = "";
    private String desStr = "";
    private Boolean star = false;

    /**
     * Also resets id to -1, so a tuple filled this way counts as not yet stored.
     */
    public void setValue(long time, int srcLang, int desLang, String srcStr, String desStr, Boolean star) {
        this.id = -1;
        this.time = time;
        this.srcLang = srcLang;
        this.desLang = desLang;
        this.srcStr = srcStr;
        this.desStr = desStr;
        this.star = star;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setSrcLang(int srcLang) {
        this.srcLang = srcLang;
    }

    public int getSrcLang() {
        return srcLang;
    }

    public void setDesLang(int desLang) {
        this.desLang = desLang;
    }

    public int getDesLang() {
        return desLang;
    }

    public void setSrcStr(String srcStr) {
        this.srcStr = srcStr;
    }

    public String getSrcStr() {
        return srcStr;
    }

    public void setDesStr(String desStr) {
        this.desStr = desStr;
    }

    public String getDesStr() {
        return desStr;
    }

    public void setStar(Boolean star) {
        this.star = star;
    }

    public Boolean getStar() {
        return star;
    }

    public void print() {
        System.out.println("id:" + id + ", time:" + time + ", srcLang:" + srcLang + ", desLang:" + desLang + ", srcStr:" + srcStr + ", desStr:" + desStr + ", star:" + star);
    }

    /**
     * Produces seven fields and a newline: date, time, source code, target code, source text,
     * target text, and true or false for star.
     */
    public String toCSV(Context context) {
        String datePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM-dd-yyyy");
        SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
        String measureDate = dateFormat.format(new Date(time));
        // A comma in the locale date would split the field, so commas become dashes here; in the
        // time they become spaces.
        measureDate = measureDate.replace(',', '-');

        String timePattern;
        // Follows the device's 12 or 24 hour setting, and the best pattern reorders the fields to
        // suit the locale.
        if( DateFormat.is24HourFormat(context) ) {
            timePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "H:mm");
        }
        else {
            timePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "h:mm a");
        }
        SimpleDateFormat timeFormat = new SimpleDateFormat(timePattern, Locale.getDefault());
        String measureTime = timeFormat.format(new Date(time));
        measureTime = measureTime.replace(',',' ');

        return measureDate + ',' + measureTime + ',' + Utility.LANG_CODE.get(srcLang).toUpperCase() + ',' + Utility.LANG_CODE.get(desLang).toUpperCase() + ',' + quote(srcStr) + ',' + quote(desStr) + ',' + star + "\n";
    }

    /**
     * Quotes a text that holds a comma, quote or line break, doubling its quotes, so it stays one
     * CSV field.
     */
    private static String quote(String text) {
        // (?s) lets . cross line breaks; without it, text like a\nb\nc could not match, because
        // the .* after the first break stops at the second. He said "hi", ok becomes "He said
        // ""hi"", ok".
        if (!text.matches("(?s).*[,\"\r\n].*")) return text;
        return '"' + text.replace("\"", "\"\"") + '"';
    }
}
