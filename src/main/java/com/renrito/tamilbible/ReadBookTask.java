package com.renrito.tamilbible;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;

import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.wrapper.Book;

import java.util.ArrayList;

/**
 * Reads the books (Details) and each book's chapter numbers (Bible) from the copied Tamil Bible
 * and replaces GlobalData.books with them, in book order. The list is published from the
 * background step, so the reader's tasks that run after it on the same executor see it.
 */
public class ReadBookTask extends AsyncTask<Void, Void, Void> {

    /** Started by the screens that need the books; they read GlobalData.books afterwards. */
    public ReadBookTask(Activity activity) {
    }

    @Override
    protected Void doInBackground(Void... voids) {
        ArrayList<Book> books = new ArrayList<Book>();
        SQLiteDatabase tamilDb = SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory()
                + "/.TamilBible/tamil_bible.sqlite", null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Cursor cursor = tamilDb.rawQuery("select * from Details order by book * 1", null);
        while (cursor.moveToNext()) {
            Book book = new Book();
            book.setBookNo(cursor.getInt(cursor.getColumnIndex("book")));
            book.setDescription(cursor.getString(cursor.getColumnIndex("Topic")));
            book.setDescriptionEnglish(cursor.getString(cursor.getColumnIndex("Topic_Des1")));
            ArrayList<Integer> chapters = new ArrayList<Integer>();
            Cursor chapterCursor = tamilDb.rawQuery("select distinct Chapter from Bible where Book = ? order by Chapter * 1",
                    new String[]{String.valueOf(book.getBookNo())});
            while (chapterCursor.moveToNext()) {
                chapters.add(chapterCursor.getInt(0));
            }
            chapterCursor.close();
            book.setChapter(chapters);
            if (!chapters.isEmpty()) {
                books.add(book);
            }
        }
        cursor.close();
        tamilDb.close();
        GlobalData.books = books;
        return null;
    }
}
