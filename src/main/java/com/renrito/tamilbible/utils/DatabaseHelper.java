/*
 * SQLiteOpenHelper runs onCreate for a new file and onUpgrade when the version given is higher
 * than the stored one. Both run the same create-if-not-exists statements. A table that is already
 * there is left as it is, so a column added to one of these statements never reaches an existing
 * table.
 */
package com.renrito.tamilbible.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's bible_app.db for the popup, alarm and job screens, with the same tables and
 * columns that MainActivity creates, so every GlobalData.sdb reader finds them.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The caller picks the file name and version; raising the version is what makes onUpgrade run
     * on the next open.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ListSettings, List365Settings and List720Settings share one column layout: a verse
        // reference with its colour, bookmark and note flags kept as text, and the bible type.
        db.execSQL("create table if not exists ListSettings(id integer primary key autoincrement,book_no integer,chapter_no integer,verse_no integer, color integer,isBookMarked text, isNoted text, bibleType text)");
        // Each of the lastReading tables holds a single text column and no key.
        db.execSQL("create table if not exists lastReading(lastReading text)");
        db.execSQL("create table if not exists lastReading720(lastReading720 text)");
        // settings has no key column, so nothing here limits it to one row.
        db.execSQL("create table if not exists settings(textsize integer,theme integer,english_language integer,notification integer,language integer,plan integer)");
        db.execSQL("create table if not exists bookmark(id integer primary key autoincrement,title text,book_no integer,chapter_no integer,verse_no integer,verse text, bibleType text,dateTime text)");
        db.execSQL("create table if not exists notes(id integer primary key autoincrement,title text,book_no integer,chapter_no integer,verse_no integer,verse text,notes text, bibleType text,dateTime text)");
        db.execSQL("create table if not exists List365Settings(id integer primary key autoincrement,book_no integer,chapter_no integer,verse_no integer, color integer,isBookMarked text, isNoted text, bibleType text)");
        db.execSQL("create table if not exists List720Settings(id integer primary key autoincrement,book_no integer,chapter_no integer,verse_no integer, color integer,isBookMarked text, isNoted text, bibleType text)");
    }

    /**
     * Keeps the user's rows: only the tables that are missing are created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Delegating to onCreate repeats the same statements, which only add missing tables.
        onCreate(db);
    }
}
