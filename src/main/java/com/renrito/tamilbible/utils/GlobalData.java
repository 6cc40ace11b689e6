/*
 * Static state and helpers shared across the app's screens: the current context, activity and
 * search widgets, the loaded book list, the settings object and an open SQLite handle `sdb`. Most
 * helpers read and write through `sdb`: per-verse highlight and flag rows in three list tables,
 * bookmarks, notes, single-row last reading values and a single-row settings table. The daily
 * verse methods open three SQLite files on external storage each time they run. They join a
 * commandments row for a shifted day of the year with a verse chosen by DailyVerseUtils. `sdb`
 * must be assigned before any of the table helpers run.
 */
package com.renrito.tamilbible.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageButton;

import com.renrito.tamilbible.BitmapActivity;
import com.renrito.tamilbible.R;
import com.renrito.tamilbible.droppy.EasyDialog;
import com.renrito.tamilbible.search.SearchActivity;
import com.renrito.tamilbible.wrapper.Book;
import com.renrito.tamilbible.wrapper.BookMark;
import com.renrito.tamilbible.wrapper.DailyVerse;
import com.renrito.tamilbible.wrapper.ListSettings;
import com.renrito.tamilbible.wrapper.ListSettingsSearch;
import com.renrito.tamilbible.wrapper.Notes;
import com.renrito.tamilbible.wrapper.Settings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Extends SQLiteOpenHelper for a database named "settings", yet every other member is static; the
 * instance side is only the constructor and two empty callbacks.
 */
public class GlobalData extends SQLiteOpenHelper{

	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static String SERVER_URL = "http://push-server.example/jsonapi/";
	/**
	 * Set by each searchAction method just before SearchActivity starts, together with context and
	 * searchMenu; they hold whatever caller set them last.
	 */
	public static Activity activity;
	public static Context context;
	public static ImageButton searchMenu, searchButton;
	/**
	 * Handle behind every settings, list, bookmark, note and last reading helper; it is null until
	 * assigned, so calling any of them earlier throws NullPointerException.
	 */
	public static SQLiteDatabase sdb;
	/**
	 * Searched linearly by getBookName and getPosition; while it is empty those return "" and 0.
	 */
	public static ArrayList<Book> books = new ArrayList<Book>();
	public static TamilEditText search;
	public static EasyDialog easyDialog;
	public static int width=0;
	public static String searchString = "";
	public static DatabaseHelper db;
	public static boolean lastReadingConfirmation = false;
	/**
	 * Passed to the helper constructor; raising it makes SQLiteOpenHelper call onUpgrade, which
	 * changes nothing here.
	 */
	private static final int DATABASE_VERSION = 5;
	/**
	 * Replaced by getSettings rather than mutated; the daily verse methods read its English
	 * language value to pick the English database file.
	 */
	public static Settings settings = new Settings();
	/*****************DAILY VERSES******************/
	public static SQLiteDatabase tamilDb, englishDb, dailyVerseDb;
	public static String TAMIL = "http://bible-files.example/tamil-bible/tamil_bible1.sqlite";
	public static String ENGLISH = "http://bible-files.example/tamil-bible/english_bible1.sqlite";
	/**
	 * Chosen anew on every daily verse call from the English language setting, so it always
	 * matches the setting read at that moment.
	 */
	static File english;
	public static final String TAG = "GlobalData";

	/**
	 * Stores the caller's context, activity and search button in the static fields before starting
	 * SearchActivity, so those fields are already set when the search screen starts;
	 * searchAction365 and searchAction720 do the same steps.
	 */
	public static void searchAction(Context context, ImageButton searchMenu,
			  Activity activity) {
		GlobalData.context = context;
		GlobalData.activity = activity;
		GlobalData.searchMenu = searchMenu;
		Intent i = new Intent(context, SearchActivity.class);
		context.startActivity(i);
	}

	/**
	 * Finds the row for one verse and Bible type in ListSettings. The three numbers are
	 * concatenated into the SQL, while bibleType is bound as an argument, and only the first
	 * matching row is read. With no row it returns defaults: colour 0, both flags false and id -1,
	 * the value setListSetting takes as "insert".
	 */
	public static ListSettings getListSetting(int bookNo, int chapterNo,
			int verseNo, String bibleType) {
		Cursor cursor = sdb.rawQuery("select * from ListSettings "
				+ "where book_no = " + bookNo + " and " + "chapter_no = "
				+ chapterNo + " and " + "verse_no = " + verseNo + " and "
				+ "bibleType = ?", new String[] { String.valueOf(bibleType) });
		ListSettings listSettings = new ListSettings();
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			listSettings.setBookNo(bookNo);
			listSettings.setVerseNo(verseNo);
			listSettings.setChapterNo(chapterNo);
			listSettings.setColor(cursor.getInt(cursor.getColumnIndex("color")));
			listSettings.setBibleType(bibleType);
			// Flags are stored as text; "YES" in any letter case reads as true, and any other
			// value reads as false.
			listSettings.setBookMarked(cursor.getString(
					cursor.getColumnIndex("isBookMarked")).equalsIgnoreCase(
					"YES"));
			listSettings.setNoted(cursor.getString(
					cursor.getColumnIndex("isNoted")).equalsIgnoreCase("YES"));
			listSettings.setId(cursor.getInt(cursor.getColumnIndex("id")));
		} else {
			listSettings.setBookNo(bookNo);
			listSettings.setVerseNo(verseNo);
			listSettings.setChapterNo(chapterNo);
			listSettings.setColor(0);
			listSettings.setBibleType(bibleType);
			listSettings.setBookMarked(false);
			listSettings.setNoted(false);
			listSettings.setId(-1);
		}
		cursor.close();
		return listSettings;
	}

	/**
	 * Round-trips what getListSetting returned: an id other than -1 updates that row by id, -1
	 * inserts. Insert does not write the new id back into the object, so saving the same object
	 * again with id -1 adds a second row.
	 */
	public static void setListSetting(ListSettings listSettings) {
		ContentValues values = new ContentValues();

		values.put("bibleType", listSettings.getBibleType());
		values.put("book_no", listSettings.getBookNo());
		values.put("chapter_no", listSettings.getChapterNo());
		values.put("color", listSettings.getColor());
		values.put("verse_no", listSettings.getVerseNo());
		values.put("isBookMarked", listSettings.isBookMarked() ? "YES" : "NO");
		values.put("isNoted", listSettings.isNoted() ? "YES" : "NO");

		if (listSettings.getId() != -1) {
			sdb.update("ListSettings", values,
					"id=" + listSettings.getId(), null);
		} else {
			sdb.insert("ListSettings", null, values);
		}
	}

	/**
	 * Returns the column from the first row of lastReading, or null when the table is empty;
	 * setLastReading keeps the table to a single row.
	 */
	public static String getLastReading() {
		Cursor cursor = sdb.rawQuery("select * from lastReading", null);
		String s = null;
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			s = cursor.getString(cursor.getColumnIndex("lastReading"));
		}
		cursor.close();
		return s;
	}
	/**
	 * Deletes every row before inserting, so getLastReading720 always sees only the latest value.
	 */
	public static void setLastReading720(String lastReading720) {
		ContentValues values = new ContentValues();
		values.put("lastReading720", lastReading720);
		sdb.delete("lastReading720", null, null);
		sdb.insert("lastReading720", null, values);
	}
	/**
	 * Null means nothing has been stored yet; otherwise it is the single value setLastReading720
	 * wrote.
	 */
	public static String getLastReading720() {
		Cursor cursor = sdb.rawQuery("select * from lastReading720", null);
		String lastReading720 = null;
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			lastReading720 = cursor.getString(cursor.getColumnIndex("lastReading720"));
		}
		cursor.close();
		return lastReading720;
		}
	
	/**
	 * Clearing the table first keeps it to one row, which is why getLastReading can read just the
	 * first row.
	 */
	public static void setLastReading(String lastReading) {
		ContentValues values = new ContentValues();
		values.put("lastReading", lastReading);
		sdb.delete("lastReading", null, null);
		sdb.insert("lastReading", null, values);
	}

	/**
	 * Inserts a new row on every call, with no check for an existing bookmark on the same verse,
	 * so saving a verse twice lists it twice. The time uses the default locale with day, short
	 * month name, four-digit year, 24-hour time and an AM/PM marker, such as "14:30 PM" for the
	 * time part.
	 */
	public static void setBookmark(ListSettings listSettings, String title,
			String verse) {
		ContentValues values = new ContentValues();
		values.put("book_no", listSettings.getBookNo());
		values.put("chapter_no", listSettings.getChapterNo());
		values.put("verse_no", listSettings.getVerseNo());
		values.put("title", title);
		values.put("verse", verse);
		values.put("bibleType", listSettings.getBibleType());
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm a");
		String date = df.format(new Date());
		values.put("dateTime", date);
		sdb.insert("bookmark", null, values);
	}

	/**
	 * Same columns and time format as setBookmark plus the note text; each call adds a row rather
	 * than replacing a note for the verse.
	 */
	public static void setNotes(ListSettings listSettings, String title,
			String verse, String notes) {
		ContentValues values = new ContentValues();
		values.put("book_no", listSettings.getBookNo());
		values.put("chapter_no", listSettings.getChapterNo());
		values.put("verse_no", listSettings.getVerseNo());
		values.put("title", title);
		values.put("verse", verse);
		values.put("notes", notes);
		values.put("bibleType", listSettings.getBibleType());
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm a");
		String date = df.format(new Date());
		values.put("dateTime", date);
		sdb.insert("notes", null, values);
	}

	/**
	 * Reads every bookmark row in the order the query returns them, since no ORDER BY is given; an
	 * empty table gives an empty list, never null.
	 */
	public static ArrayList<BookMark> getBookMarks() {
		Cursor cursor = sdb.rawQuery("select * from bookmark", null);
		ArrayList<BookMark> bookMarks = new ArrayList<BookMark>();
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			// The loop runs getCount times and moveToNext advances once per pass, so each row is
			// read exactly once.
			for (int iCount = 0; iCount < cursor.getCount(); iCount++) {
				BookMark mark = new BookMark();
				mark.setId(cursor.getInt(cursor.getColumnIndex("id")));
				mark.setBookNo(cursor.getInt(cursor.getColumnIndex("book_no")));
				mark.setVerseNo(cursor
						.getInt(cursor.getColumnIndex("verse_no")));
				mark.setChapterNo(cursor.getInt(cursor
						.getColumnIndex("chapter_no")));
				mark.setBibleType(cursor.getString(cursor
						.getColumnIndex("bibleType")));
				mark.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				mark.setVerse(cursor.getString(cursor.getColumnIndex("verse")));
				mark.setDateTime(cursor.getString(cursor
						.getColumnIndex("dateTime")));
				bookMarks.add(mark);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return bookMarks;
	}

	/**
	 * Same row-by-row read as getBookMarks, with the note text added; an empty table gives an
	 * empty list.
	 */
	public static ArrayList<Notes> getNotes() {
		Cursor cursor = sdb.rawQuery("select * from notes", null);
		ArrayList<Notes> notes = new ArrayList<Notes>();
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			for (int iCount = 0; iCount < cursor.getCount(); iCount++) {
				Notes list = new Notes();
				list.setId(cursor.getInt(cursor.getColumnIndex("id")));
				list.setBookNo(cursor.getInt(cursor.getColumnIndex("book_no")));
				list.setVerseNo(cursor.getInt(cursor.getColumnIndex("verse_no")));
				list.setChapterNo(cursor.getInt(cursor.getColumnIndex("chapter_no")));
				list.setBibleType(cursor.getString(cursor.getColumnIndex("bibleType")));
				list.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				list.setVerse(cursor.getString(cursor.getColumnIndex("verse")));
				list.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
				list.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
				notes.add(list);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return notes;
	}

	/**
	 * Takes the first book whose number matches: type "T" gives its description, any other type
	 * its English description. With no match it returns "", and bibleType is only read once a
	 * match is found.
	 */
	public static String getBookName(int bookNo, String bibleType) {
		String name = "";
		for (int i = 0; i < books.size(); i++) {
			if (books.get(i).getBookNo() == bookNo) {
				if(bibleType.equals("T")){
					name = books.get(i).getDescription();	
				}else{
					name = books.get(i).getDescriptionEnglish();
				}
				break;
			}
		}
		return name;
	}
	
	/**
	 * Replaces the static settings with a new object before reading, so with an empty table the
	 * fields keep their Settings defaults and nothing from the previous object survives.
	 */
	public static void getSettings(){
		Cursor cursor = sdb.rawQuery("select * from settings",null);
		settings = new Settings();
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			settings.setLanguage(cursor.getInt(cursor.getColumnIndex("language")));
			settings.setEnglishlang(cursor.getInt(cursor.getColumnIndex("english_language")));
			settings.setNotification(cursor.getInt(cursor.getColumnIndex("notification")));
			settings.setTextsize(cursor.getInt(cursor.getColumnIndex("textsize")));
			settings.setTheme(cursor.getInt(cursor.getColumnIndex("theme")));
			settings.setPlan(cursor.getInt(cursor.getColumnIndex("plan")));
		}
		cursor.close();		
	}
	
	/**
	 * Delete then insert keeps one settings row; the final getSettings reloads it, so afterwards
	 * the static field is a fresh object read from the table, not the argument passed in.
	 */
	public static void setSettings(Settings settings){
		ContentValues values = new ContentValues();
		values.put("textsize", settings.getTextsize());
		values.put("theme", settings.getTheme());
		values.put("notification", settings.getNotification());
		values.put("language", settings.getLanguage());
		values.put("plan", settings.getPlan());
		values.put("english_language", settings.getEnglishlang());
		sdb.delete("settings", null, null);
		sdb.insert("settings", null, values);
		getSettings();
	}
	
	/**
	 * Builds today's DailyVerse. It opens the Tamil, English and daily verse files under
	 * .TamilBible on external storage and shifts the day of the year by the year's parity. It then
	 * fetches the commandments passage for that day and the verse DailyVerseUtils gives for it,
	 * each in Tamil and English with a "Book chapter:verse" reference. Any lookup that finds no
	 * row leaves its text "".
	 */
	public static DailyVerse getDailyVerse(){
		

		File root = new File(Environment.getExternalStorageDirectory() + "/.TamilBible");
		File tamil = new File(root.getAbsolutePath() +
				"/tamil_bible.sqlite");
		// English language 1 picks english_bible.sqlite; any other value picks
		// english_biblekjv.sqlite.
		if(settings.getEnglishlang() ==1){
			 english = new File(root.getAbsolutePath() +
					"/english_bible.sqlite");
		}else{
			 english = new File(root.getAbsolutePath() +
					"/english_biblekjv.sqlite");
		}
		
		File dailyVerseFile = new File(root.getAbsolutePath() +
				"/dailyverse.sqlite");
		
		// An open failure is printed and passed on to the caller, whose own catch then leaves the
		// alert unshown, rather than querying a handle that is null or left from before.
		try {
			// With NO_LOCALIZED_COLLATORS alone the files open read-write, and without
			// CREATE_IF_NECESSARY a missing file fails to open instead of being created.
			tamilDb = SQLiteDatabase.openDatabase(tamil.getAbsolutePath(),
					null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			englishDb = SQLiteDatabase.openDatabase(english.getAbsolutePath(),
					null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			dailyVerseDb = SQLiteDatabase.openDatabase(dailyVerseFile.getAbsolutePath(),
					null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception e) {
			e.printStackTrace();			
			throw e;
		}

		// Calendar.getInstance uses the device's default time zone, so the day changes at local
		// midnight.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

		String commandments = "";
		String commandmentsBN = "";
		String commandmentsEnglish = "";
		String commandmentsEnglishBN = "";
		String dailyverse = "";
		String dailyverseEnglish = "";
		String dailyverseEnglishBN = "";
		String dailyverseRef = "";
		
		// Spreads the readings over two years: day 32 of an odd year becomes 397, while in an even
		// year it stays 32. Leap years are even, so their day 366 stays 366, the same value as day
		// 1 of the next odd year.
		if(year%2 != 0){
			dayOfYear = dayOfYear + 365;
		}
		
		Log.e(TAG,"year year "+year);
		Log.e(TAG,"year year "+dayOfYear);
		
		// With no row for the day, every commandment text and reference stays "".
		Cursor cursor = dailyVerseDb
				.rawQuery("SELECT * FROM commandments where Day =" + dayOfYear,
						null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			int commandmentsBookCode = cursor.getInt(cursor
					.getColumnIndex("BookCode"));
			int commandmentsChapter = cursor.getInt(cursor
					.getColumnIndex("Chapter"));
			int commandmentsFromVerse = cursor.getInt(cursor
					.getColumnIndex("FromVerse"));
			int commandmentsToVerse = cursor.getInt(cursor
					.getColumnIndex("ToVerse"));
			// ToVerse -1 marks a single-verse entry, so only FromVerse is fetched and the
			// reference has no range. "Verse * 1" makes SQLite compare Verse as a number, so a
			// verse stored as text still matches.
			if (commandmentsToVerse == -1) {
				Cursor mCursor = tamilDb
						.rawQuery(
								"select * from Bible where Book = "
										+ commandmentsBookCode
										+ " and Chapter = "
										+ commandmentsChapter
										+ " and Verse * 1 =" + commandmentsFromVerse,
								null);
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					commandments = mCursor.getString(mCursor
							.getColumnIndex("TextData"));
				}
				
				Cursor mCursorEnglish = englishDb
						.rawQuery(
								"select * from Bible where Book = "
										+ commandmentsBookCode
										+ " and Chapter = "
										+ commandmentsChapter
										+ " and Verse * 1 =" + commandmentsFromVerse,
								null);
				if (mCursorEnglish.getCount() > 0) {
					mCursorEnglish.moveToFirst();
					commandmentsEnglish = mCursorEnglish.getString(mCursorEnglish
							.getColumnIndex("TextData"));
				}

				// Details gives the Tamil book name in Topic and the English one in Topic_Des1;
				// chapter 3 and FromVerse 16 give "<Topic> 3:16".
				Cursor mBNCursor = tamilDb.rawQuery("select * from Details "
						+ "where book = " + commandmentsBookCode, null);
				if (mBNCursor.getCount() > 0) {
					mBNCursor.moveToFirst();
					commandmentsBN = mBNCursor.getString(mBNCursor
							.getColumnIndex("Topic"))
							+ " "
							+ commandmentsChapter
							+ ":"
							+ commandmentsFromVerse;
					commandmentsEnglishBN = mBNCursor.getString(mBNCursor
							.getColumnIndex("Topic_Des1"))
							+ " "
							+ commandmentsChapter
							+ ":"
							+ commandmentsFromVerse;
				}
			} else {
				// Fetches every verse from FromVerse to ToVerse inclusive and appends each
				// followed by a blank line, so the text always ends with "\n\n". No ORDER BY is
				// given, so the order is whatever the query returns.
				Cursor mCursor = tamilDb.rawQuery("select * from Bible where "
						+ "Book = " + commandmentsBookCode + " and Chapter = "
						+ commandmentsChapter + " and Verse * 1 >="
						+ commandmentsFromVerse + " and Verse * 1 <="
						+ commandmentsToVerse, null);
				
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					for (int iCount = 0; iCount < mCursor.getCount(); iCount++) {
						commandments = commandments
								+ mCursor.getString(mCursor
										.getColumnIndex("TextData")) + "\n\n";
						mCursor.moveToNext();
					}
				}
				
				Cursor mCursorEnglish = englishDb.rawQuery("select * from Bible where "
						+ "Book = " + commandmentsBookCode + " and Chapter = "
						+ commandmentsChapter + " and Verse * 1 >="
						+ commandmentsFromVerse + " and Verse * 1 <="
						+ commandmentsToVerse, null);
				
				if (mCursorEnglish.getCount() > 0) {
					mCursorEnglish.moveToFirst();
					for (int iCount = 0; iCount < mCursorEnglish.getCount(); iCount++) {
						commandmentsEnglish = commandmentsEnglish
								+ mCursorEnglish.getString(mCursorEnglish
										.getColumnIndex("TextData")) + "\n\n";
						mCursorEnglish.moveToNext();
					}
				}

				Cursor mBNCursor = tamilDb.rawQuery("select * from Details "
						+ "where book = " + commandmentsBookCode, null);
				if (mBNCursor.getCount() > 0) {
					mBNCursor.moveToFirst();
					// A range reference joins both ends: chapter 5, verses 3 to 10 give "<Topic>
					// 5:3-10".
					commandmentsBN = mBNCursor.getString(mBNCursor
							.getColumnIndex("Topic"))
							+ " "
							+ commandmentsChapter
							+ ":"
							+ commandmentsFromVerse
							+ "-"
							+ commandmentsToVerse;
					commandmentsEnglishBN = mBNCursor.getString(mBNCursor
							.getColumnIndex("Topic_Des1"))
							+ " "
							+ commandmentsChapter
							+ ":"
							+ commandmentsFromVerse
							+ "-"
							+ commandmentsToVerse;
				}
			}
		}

		// DailyVerseUtils is indexed from zero, so the shifted day minus one is used: shifted day
		// 397 asks for index 396, and day 1 of an even year for index 0.
		DailyVerseUtils dailyVerseUtils = new DailyVerseUtils();
		Cursor mCursor = tamilDb.rawQuery("select * from Bible where "
				+ "Book = " + dailyVerseUtils.getBookNo(dayOfYear -1) + " and Chapter = "
				+ dailyVerseUtils.getChapterNo(dayOfYear -1) + " and Verse * 1 ="
				+ dailyVerseUtils.getVerseNo(dayOfYear -1), null);
		
		Log.e(TAG,"mCursormCursormCursor "+mCursor);
		Log.e(TAG,"select * from Bible select * from Bible where "
				+ "Book = " + dailyVerseUtils.getBookNo(dayOfYear -1) + " and Chapter = "
				+ dailyVerseUtils.getChapterNo(dayOfYear -1) + " and Verse * 1 ="
				+ dailyVerseUtils.getVerseNo(dayOfYear -1));
		
		if (mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			dailyverse = mCursor.getString(mCursor
					.getColumnIndex("TextData"));
		}

		Cursor mCursorEnglish = englishDb.rawQuery("select * from Bible where "
				+ "Book = " + dailyVerseUtils.getBookNo(dayOfYear -1) + " and Chapter = "
				+ dailyVerseUtils.getChapterNo(dayOfYear -1) + " and Verse * 1 ="
				+ dailyVerseUtils.getVerseNo(dayOfYear -1), null);
		
		if (mCursorEnglish.getCount() > 0) {
			mCursorEnglish.moveToFirst();
			dailyverseEnglish = mCursorEnglish.getString(mCursorEnglish
					.getColumnIndex("TextData"));
		}
		
		Cursor mBNCursor = tamilDb.rawQuery("select * from Details "
				+ "where book = " +dailyVerseUtils.getBookNo(dayOfYear -1), null);
		
		if (mBNCursor.getCount() > 0) {
			mBNCursor.moveToFirst();
			dailyverseRef = mBNCursor.getString(mBNCursor
					.getColumnIndex("Topic"))
					+ " "
					+ dailyVerseUtils.getChapterNo(dayOfYear -1)
					+ ":"
					+ dailyVerseUtils.getVerseNo(dayOfYear -1);
			dailyverseEnglishBN = mBNCursor.getString(mBNCursor
					.getColumnIndex("Topic_Des1"))
					+ " "
					+ dailyVerseUtils.getChapterNo(dayOfYear -1)
					+ ":"
					+ dailyVerseUtils.getVerseNo(dayOfYear -1);
		}
		
		// Unfilled fields stay "", so the caller can tell a missing lookup by an empty string.
		DailyVerse dailyverseEntity = new DailyVerse();
		dailyverseEntity.setCommandmentsEnglish(commandmentsEnglish);
		dailyverseEntity.setCommandmentsEnglishBN(commandmentsEnglishBN);
		dailyverseEntity.setCommandmentsTamil(commandments);
		dailyverseEntity.setCommandmentsTamilBN(commandmentsBN);
		dailyverseEntity.setDailyVerseEnglish(dailyverseEnglish);
		dailyverseEntity.setDailyVerseEnglishBN(dailyverseEnglishBN);
		dailyverseEntity.setDailyVerseTamil(dailyverse);
		dailyverseEntity.setDailyVerseTamilBN(dailyverseRef);
		cursor.close();
		mCursorEnglish.close();
		mBNCursor.close();
		
		return dailyverseEntity;
	}
	
	/**
	 * No cursor factory is passed; the name "settings" and the version constant decide which
	 * database SQLiteOpenHelper opens.
	 */
	public GlobalData(Context context) {
		super(context, "settings", null, DATABASE_VERSION);
	}
	
	/**
	 * Empty, so opening a new database through this helper creates none of the tables the static
	 * helpers query.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	
	/**
	 * Empty, so a version change leaves the schema as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Same lookups as getDailyVerse, but for the day `previous` days before today in the two-year
	 * cycle. previous 0 takes the first branch with the unchanged day and so matches
	 * getDailyVerse. A failed open returns an empty DailyVerse instead of throwing.
	 */
	public static DailyVerse getPreviousVerse(int previous){
		
		File root = new File(Environment.getExternalStorageDirectory()
				+ "/.TamilBible");
		File tamil = new File(root.getAbsolutePath()
				+ "/tamil_bible.sqlite");

		if (settings.getEnglishlang() == 1) {
			english = new File(root.getAbsolutePath()
 + "/english_bible.sqlite");
				} else {
					english = new File(root.getAbsolutePath() + "/english_biblekjv.sqlite");
				}
	
				File dailyVerseFile = new File(root.getAbsolutePath()
						+ "/dailyverse.sqlite");
	
				// When a file cannot be opened, every text stays empty, as for a missing row; the
				// home page then takes the empty commandment as data to copy again.
				try {
					tamilDb = SQLiteDatabase.openDatabase(tamil.getAbsolutePath(),
							null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
					englishDb = SQLiteDatabase.openDatabase(english.getAbsolutePath(),
							null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
					dailyVerseDb = SQLiteDatabase.openDatabase(dailyVerseFile.getAbsolutePath(),
							null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				} catch (Exception e) {
					e.printStackTrace();
					return new DailyVerse();
				}
		
	
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		
				String commandments = "";
				String commandmentsBN = "";
				String commandmentsEnglish = "";
				String commandmentsEnglishBN = "";
				String dailyverse = "";
				String dailyverseEnglish = "";
				String dailyverseEnglishBN = "";
				String dailyverseRef = "";
		
				Log.e(TAG,"previous previous "+previous);
				
				// Same odd-year shift as getDailyVerse, so both methods count days on the same
				// scale.
				if(year%2 != 0){
					dayOfYear = dayOfYear + 365;
				}
				
				Log.e(TAG,"year year "+dayOfYear);
				Log.e(TAG,"year year "+dayOfYear);
				
				Log.e(TAG,"dayOfYear - previous "+(dayOfYear - previous));
				
				Cursor cursor;
				
				// The commandments row is relative to today's shifted day: day 397 with previous 1
				// reads Day 396. Only when the earlier day falls before the start of the cycle
				// does it read Day 365 minus previous.
				if(dayOfYear > previous){  // to compare current date to previous day
				
				cursor = dailyVerseDb
						.rawQuery("SELECT * FROM commandments where Day =" + (dayOfYear - previous),
								null);
				}else{
					// Here the shifted day itself does not enter the result: with shifted day 2
					// and previous 3 this reads Day 362. Equal values take this branch too, so
					// shifted day 5 with previous 5 reads Day 360.
					cursor = dailyVerseDb
							.rawQuery("SELECT * FROM commandments where Day =" + (365 - previous),
									null);
				}
				
				Log.e(TAG,"cursor.getCount() "+cursor.getCount());
				
				if (cursor.getCount() > 0) {
			cursor.moveToFirst();

			int commandmentsBookCode = cursor.getInt(cursor
					.getColumnIndex("BookCode"));
			int commandmentsChapter = cursor.getInt(cursor
					.getColumnIndex("Chapter"));
			int commandmentsFromVerse = cursor.getInt(cursor
					.getColumnIndex("FromVerse"));
			int commandmentsToVerse = cursor.getInt(cursor
					.getColumnIndex("ToVerse"));
			
			Log.e(TAG,"BookCode "+commandmentsBookCode);
			Log.e(TAG,"Chapter "+commandmentsChapter);
			Log.e(TAG,"FromVerse "+commandmentsFromVerse);
			Log.e(TAG,"commandments   select * from Bible where "
					+ "Book = " + commandmentsBookCode + " and Chapter = "
					+ commandmentsChapter + " and Verse * 1 ="
					+ commandmentsFromVerse);
			
			
			
			// From the row found, the commandment text and references are built the same way as in
			// getDailyVerse, single verse or range.
			if (commandmentsToVerse == -1) {
				Cursor mCursor = tamilDb
						.rawQuery(
								"select * from Bible where Book = "
										+ commandmentsBookCode
										+ " and Chapter = "
										+ commandmentsChapter
										+ " and Verse * 1 =" + commandmentsFromVerse,
								null);
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					commandments = mCursor.getString(mCursor
							.getColumnIndex("TextData"));
				}
				
				Cursor mCursorEnglish = englishDb
						.rawQuery(
								"select * from Bible where Book = "
										+ commandmentsBookCode
										+ " and Chapter = "
										+ commandmentsChapter
										+ " and Verse * 1 =" + commandmentsFromVerse,
								null);
				if (mCursorEnglish.getCount() > 0) {
					mCursorEnglish.moveToFirst();
					commandmentsEnglish = mCursorEnglish.getString(mCursorEnglish
							.getColumnIndex("TextData"));
				}
				
				Log.e(TAG, "bookCode BookCode "+commandmentsBookCode);
				
				Cursor mBNCursor = tamilDb.rawQuery("select * from Details "
						+ "where book = " + commandmentsBookCode, null);
				if (mBNCursor.getCount() > 0) {
					mBNCursor.moveToFirst();
					commandmentsBN = mBNCursor.getString(mBNCursor
							.getColumnIndex("Topic"))
							+ " "
							+ commandmentsChapter
							+ ":"
							+ commandmentsFromVerse;
					commandmentsEnglishBN = mBNCursor.getString(mBNCursor
							.getColumnIndex("Topic_Des1"))
							+ " "
							+ commandmentsChapter
							+ ":"
							+ commandmentsFromVerse;
				}
			} else {
				Cursor mCursor = tamilDb.rawQuery("select * from Bible where "
						+ "Book = " + commandmentsBookCode + " and Chapter = "
						+ commandmentsChapter + " and Verse * 1 >="
						+ commandmentsFromVerse + " and Verse * 1 <="
						+ commandmentsToVerse, null);
				
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					for (int iCount = 0; iCount < mCursor.getCount(); iCount++) {
						commandments = commandments
								+ mCursor.getString(mCursor
										.getColumnIndex("TextData")) + "\n\n";
						mCursor.moveToNext();
					}
				}
				
				Cursor mCursorEnglish = englishDb.rawQuery("select * from Bible where "
						+ "Book = " + commandmentsBookCode + " and Chapter = "
						+ commandmentsChapter + " and Verse * 1 >="
						+ commandmentsFromVerse + " and Verse * 1 <="
						+ commandmentsToVerse, null);
				
				if (mCursorEnglish.getCount() > 0) {
					mCursorEnglish.moveToFirst();
					for (int iCount = 0; iCount < mCursorEnglish.getCount(); iCount++) {
						commandmentsEnglish = commandmentsEnglish
								+ mCursorEnglish.getString(mCursorEnglish
										.getColumnIndex("TextData")) + "\n\n";
						mCursorEnglish.moveToNext();
					}
				}

				Cursor mBNCursor = tamilDb.rawQuery("select * from Details "
						+ "where book = " + commandmentsBookCode, null);
				if (mBNCursor.getCount() > 0) {
					mBNCursor.moveToFirst();
					commandmentsBN = mBNCursor.getString(mBNCursor
							.getColumnIndex("Topic"))
							+ " "
							+ commandmentsChapter
							+ ":"
							+ commandmentsFromVerse
							+ "-"
							+ commandmentsToVerse;
					commandmentsEnglishBN = mBNCursor.getString(mBNCursor
							.getColumnIndex("Topic_Des1"))
							+ " "
							+ commandmentsChapter
							+ ":"
							+ commandmentsFromVerse
							+ "-"
							+ commandmentsToVerse;
				}
			}
		}
		
		
		DailyVerseUtils dailyVerseUtils = new DailyVerseUtils();
		
		Cursor mCursor;
		
		// The verse index splits the same way as the commandments row: shifted day minus one
		// minus previous, or, before the start of the cycle, shifted day plus 365 minus
		// previous, so shifted day 2 with previous 3 gives index 364.
		if(dayOfYear > previous){ // to compare current date to previous day
			
			Log.e(TAG,"dayOfYear - 1 -previous "+(dayOfYear -1 -previous));
			
			Log.e(TAG,"list of                   select * from Bible where "
					+ "Book = " + dailyVerseUtils.getBookNo(dayOfYear -1 -previous)
					+ " and Chapter = "
					+ dailyVerseUtils.getChapterNo(dayOfYear -1 -previous)
					+ " and Verse * 1 ="
					+ dailyVerseUtils.getVerseNo(dayOfYear -1 -previous));
			
			// In this branch shifted day 397 with previous 1 asks DailyVerseUtils for index 395,
			// one less than today's 396.
			mCursor = tamilDb.rawQuery("select * from Bible where "
					+ "Book = " + dailyVerseUtils.getBookNo(dayOfYear -1 -previous)
					+ " and Chapter = "
					+ dailyVerseUtils.getChapterNo(dayOfYear -1 -previous)
					+ " and Verse * 1 ="
					+ dailyVerseUtils.getVerseNo(dayOfYear -1 -previous), null);
			
		if (mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			dailyverse = mCursor.getString(mCursor
					.getColumnIndex("TextData"));
		}

		Cursor mCursorEnglish = englishDb.rawQuery("select * from Bible where "
				+ "Book = " + dailyVerseUtils.getBookNo(dayOfYear -1 -previous)
				+ " and Chapter = "
				+ dailyVerseUtils.getChapterNo(dayOfYear -1 -previous)
				+ " and Verse * 1 ="
				+ dailyVerseUtils.getVerseNo(dayOfYear -1 -previous), null);
		
		if (mCursorEnglish.getCount() > 0) {
			mCursorEnglish.moveToFirst();
			dailyverseEnglish = mCursorEnglish.getString(mCursorEnglish
					.getColumnIndex("TextData"));
		}
		
		
		Cursor mBNCursor = tamilDb.rawQuery("select * from Details "
				+ "where book = " +dailyVerseUtils.getBookNo(dayOfYear -1 -previous), null);
		
		if (mBNCursor.getCount() > 0) {
			mBNCursor.moveToFirst();
			dailyverseRef = mBNCursor.getString(mBNCursor
					.getColumnIndex("Topic"))
					+ " "
					+ dailyVerseUtils.getChapterNo(dayOfYear -1 -previous)
					+ ":"
					+ dailyVerseUtils.getVerseNo(dayOfYear -1 -previous);
			dailyverseEnglishBN = mBNCursor.getString(mBNCursor
					.getColumnIndex("Topic_Des1"))
					+ " "
					+ dailyVerseUtils.getChapterNo(dayOfYear -1 -previous)
					+ ":"
					+ dailyVerseUtils.getVerseNo(dayOfYear -1 -previous);
		}
		
			
		// Each branch builds and returns its own DailyVerse, so nothing after the if/else runs.
		DailyVerse dailyverseEntity = new DailyVerse();
		dailyverseEntity.setCommandmentsEnglish(commandmentsEnglish);
		dailyverseEntity.setCommandmentsEnglishBN(commandmentsEnglishBN);
		dailyverseEntity.setCommandmentsTamil(commandments);
		dailyverseEntity.setCommandmentsTamilBN(commandmentsBN);
		dailyverseEntity.setDailyVerseEnglish(dailyverseEnglish);
		dailyverseEntity.setDailyVerseEnglishBN(dailyverseEnglishBN);
		dailyverseEntity.setDailyVerseTamil(dailyverse);
		dailyverseEntity.setDailyVerseTamilBN(dailyverseRef);
		cursor.close();
		mCursorEnglish.close();
		mBNCursor.close();
		
		return dailyverseEntity;
		}else{
			
			Log.e(TAG,"dayOfYear - 365 -previous "+(dayOfYear +365 -previous));
			
			Log.e(TAG,"dayOfYear + 365 - previous "+(dayOfYear +365 -previous));
			Log.e(TAG,"list of                   select * from Bible where "
					+ "Book = " + dailyVerseUtils.getBookNo(dayOfYear +365 -previous)
					+ " and Chapter = "
					+ dailyVerseUtils.getChapterNo(dayOfYear +365 -previous)
					+ " and Verse * 1 ="
					+ dailyVerseUtils.getVerseNo(dayOfYear +365 -previous));
			
			// The three verse lookups repeat the other branch with the wrapped index; shifted day
			// 3 with previous 5 gives index 363.
			mCursor = tamilDb.rawQuery("select * from Bible where "
					+ "Book = " + dailyVerseUtils.getBookNo(dayOfYear +365 -previous)
					+ " and Chapter = "
					+ dailyVerseUtils.getChapterNo(dayOfYear +365 -previous)
					+ " and Verse * 1 ="
					+ dailyVerseUtils.getVerseNo(dayOfYear +365 -previous), null);
		
		if (mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			dailyverse = mCursor.getString(mCursor
					.getColumnIndex("TextData"));
		}

		Cursor mCursorEnglish = englishDb.rawQuery("select * from Bible where "
				+ "Book = " + dailyVerseUtils.getBookNo(dayOfYear +365 -previous)
				+ " and Chapter = "
				+ dailyVerseUtils.getChapterNo(dayOfYear +365 -previous)
				+ " and Verse * 1 ="
				+ dailyVerseUtils.getVerseNo(dayOfYear +365 -previous), null);
		
		if (mCursorEnglish.getCount() > 0) {
			mCursorEnglish.moveToFirst();
			dailyverseEnglish = mCursorEnglish.getString(mCursorEnglish
					.getColumnIndex("TextData"));
		}
		
		
		Cursor mBNCursor = tamilDb.rawQuery("select * from Details "
				+ "where book = " +dailyVerseUtils.getBookNo(dayOfYear +365 -previous), null);
		
		if (mBNCursor.getCount() > 0) {
			mBNCursor.moveToFirst();
			dailyverseRef = mBNCursor.getString(mBNCursor
					.getColumnIndex("Topic"))
					+ " "
					+ dailyVerseUtils.getChapterNo(dayOfYear +365 -previous)
					+ ":"
					+ dailyVerseUtils.getVerseNo(dayOfYear +365 -previous);
			dailyverseEnglishBN = mBNCursor.getString(mBNCursor
					.getColumnIndex("Topic_Des1"))
					+ " "
					+ dailyVerseUtils.getChapterNo(dayOfYear +365 -previous)
					+ ":"
					+ dailyVerseUtils.getVerseNo(dayOfYear +365 -previous);
		}
		
		DailyVerse dailyverseEntity = new DailyVerse();
		dailyverseEntity.setCommandmentsEnglish(commandmentsEnglish);
		dailyverseEntity.setCommandmentsEnglishBN(commandmentsEnglishBN);
		dailyverseEntity.setCommandmentsTamil(commandments);
		dailyverseEntity.setCommandmentsTamilBN(commandmentsBN);
		dailyverseEntity.setDailyVerseEnglish(dailyverseEnglish);
		dailyverseEntity.setDailyVerseEnglishBN(dailyverseEnglishBN);
		dailyverseEntity.setDailyVerseTamil(dailyverse);
		dailyverseEntity.setDailyVerseTamilBN(dailyverseRef);
		cursor.close();
		mCursorEnglish.close();
		mBNCursor.close();
		
		return dailyverseEntity;
		}
	}											
	
/**
 * Same lookup and defaults as getListSetting, on List365Settings; id -1 again means no row yet.
 */
public static ListSettings get365ListSetting(int bookNo, int chapterNo, int verseNo, String bibleType) {
		
		Cursor cursor = sdb.rawQuery("select * from List365Settings "
				+ "where book_no = " + bookNo + " and " + "chapter_no = "
				+ chapterNo + " and " + "verse_no = " + verseNo + " and "
				+ "bibleType = ?", new String[] { String.valueOf(bibleType) });
		
		ListSettings listSettings = new ListSettings();
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			listSettings.setBookNo(bookNo);
			listSettings.setVerseNo(verseNo);
			listSettings.setChapterNo(chapterNo);
			listSettings.setColor(cursor.getInt(cursor.getColumnIndex("color")));
			listSettings.setBibleType(bibleType);
			listSettings.setBookMarked(cursor.getString(
					cursor.getColumnIndex("isBookMarked")).equalsIgnoreCase(
					"YES"));
			listSettings.setNoted(cursor.getString(
					cursor.getColumnIndex("isNoted")).equalsIgnoreCase("YES"));
			listSettings.setId(cursor.getInt(cursor.getColumnIndex("id")));
		} else {
			listSettings.setBookNo(bookNo);
			listSettings.setVerseNo(verseNo);
			listSettings.setChapterNo(chapterNo);
			listSettings.setColor(0);
			listSettings.setBibleType(bibleType);
			listSettings.setBookMarked(false);
			listSettings.setNoted(false);
			listSettings.setId(-1);
		}
		cursor.close();
		return listSettings;
	}
	
/**
 * Same lookup and defaults as getListSetting, on List720Settings.
 */
public static ListSettings get720ListSetting(int bookNo, int chapterNo, int verseNo, String bibleType) {
	
	Cursor cursor = sdb.rawQuery("select * from List720Settings "
			+ "where book_no = " + bookNo + " and " + "chapter_no = "
			+ chapterNo + " and " + "verse_no = " + verseNo + " and "
			+ "bibleType = ?", new String[] { String.valueOf(bibleType) });
	ListSettings listSettings = new ListSettings();
	if (cursor.getCount() != 0) {
		cursor.moveToFirst();
		listSettings.setBookNo(bookNo);
		listSettings.setVerseNo(verseNo);
		listSettings.setChapterNo(chapterNo);
		listSettings.setColor(cursor.getInt(cursor.getColumnIndex("color")));
		listSettings.setBibleType(bibleType);
		listSettings.setBookMarked(cursor.getString(
				cursor.getColumnIndex("isBookMarked")).equalsIgnoreCase(
				"YES"));
		listSettings.setNoted(cursor.getString(
				cursor.getColumnIndex("isNoted")).equalsIgnoreCase("YES"));
		listSettings.setId(cursor.getInt(cursor.getColumnIndex("id")));
	} else {
		listSettings.setBookNo(bookNo);
		listSettings.setVerseNo(verseNo);
		listSettings.setChapterNo(chapterNo);
		listSettings.setColor(0);
		listSettings.setBibleType(bibleType);
		listSettings.setBookMarked(false);
		listSettings.setNoted(false);
		listSettings.setId(-1);
	}
	cursor.close();
	return listSettings;
}
	
	/**
	 * Updates by id or inserts into List365Settings, pairing with get365ListSetting the same way
	 * setListSetting pairs with getListSetting.
	 */
	public static void set365ListSetting(ListSettings listSettings) {
		ContentValues values = new ContentValues();

		values.put("bibleType", listSettings.getBibleType());
		values.put("book_no", listSettings.getBookNo());
		values.put("chapter_no", listSettings.getChapterNo());
		values.put("color", listSettings.getColor());
		values.put("verse_no", listSettings.getVerseNo());
		values.put("isBookMarked", listSettings.isBookMarked() ? "YES" : "NO");
		values.put("isNoted", listSettings.isNoted() ? "YES" : "NO");

		if (listSettings.getId() != -1) {
			sdb.update("List365Settings", values,
					"id=" + listSettings.getId(), null);
		} else {
			sdb.insert("List365Settings", null, values);
		}
	}
	
	/**
	 * Writes the same columns taken from a ListSettingsSearch into List365Settings, so a search
	 * result updates the same rows as the 365 list; id -1 inserts.
	 */
	public static void set365ListSetting(ListSettingsSearch listSettings) {
		ContentValues values = new ContentValues();

		values.put("bibleType", listSettings.getBibleType());
		values.put("book_no", listSettings.getBookNo());
		values.put("chapter_no", listSettings.getChapterNo());
		values.put("color", listSettings.getColor());
		values.put("verse_no", listSettings.getVerseNo());
		values.put("isBookMarked", listSettings.isBookMarked() ? "YES" : "NO");
		values.put("isNoted", listSettings.isNoted() ? "YES" : "NO");

		if (listSettings.getId() != -1) {
			sdb.update("List365Settings", values,
					"id=" + listSettings.getId(), null);
		} else {
			sdb.insert("List365Settings", null, values);
		}
	}
	
	/**
	 * Updates by id or inserts into List720Settings; as with the others, id -1 inserts every time
	 * it is passed.
	 */
	public static void set720ListSetting(ListSettings listSettings) {
		ContentValues values = new ContentValues();

		values.put("bibleType", listSettings.getBibleType());
		values.put("book_no", listSettings.getBookNo());
		values.put("chapter_no", listSettings.getChapterNo());
		values.put("color", listSettings.getColor());
		values.put("verse_no", listSettings.getVerseNo());
		values.put("isBookMarked", listSettings.isBookMarked() ? "YES" : "NO");
		values.put("isNoted", listSettings.isNoted() ? "YES" : "NO");

		if (listSettings.getId() != -1) {
			sdb.update("List720Settings", values,
					"id=" + listSettings.getId(), null);
		} else {
			sdb.insert("List720Settings", null, values);
		}
	}
	
	/**
	 * Same steps as searchAction; all three variants start the same SearchActivity.
	 */
	public static void searchAction365(Context context, ImageButton searchMenu,
			  Activity activity) {
		GlobalData.context = context;
		GlobalData.activity = activity;
		GlobalData.searchMenu = searchMenu;
		Intent i = new Intent(context, SearchActivity.class);
		context.startActivity(i);
	}
	
	/**
	 * Same steps as searchAction, with the same SearchActivity as target.
	 */
	public static void searchAction720(Context context, ImageButton searchMenu,
			  Activity activity) {
		GlobalData.context = context;
		GlobalData.activity = activity;
		GlobalData.searchMenu = searchMenu;
		Intent i = new Intent(context, SearchActivity.class);
		context.startActivity(i);
	}
	
	/**
	 * Returns the list index of the first book with that number. A missing number or an empty list
	 * also gives 0, the same as the first book, and an exception is printed while the position
	 * found so far is returned.
	 */
	public static int getPosition(int book) {
		int position = 0;
		try {
			for (int iCount = 0; iCount < GlobalData.books.size(); iCount++) {
				if(GlobalData.books.get(iCount).getBookNo() == book){
					position = iCount;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return position;
	}
	
	/**
	 * Takes out what the verse lists recorded for a verse that is deselected: each key of the
	 * highlight maps that ends with the Bible type ("T" or "E") and names that verse, and its
	 * text, kept under the same key or, in BibleActivity, under the count without the type.
	 */
	public static void forgetSelection(Map<String, String> text, Map<String, Integer> books, Map<String, Integer> chapters,
			Map<String, Integer> verses, String bibleType, int bookNo, int chapterNo, int verseNo) {
		// Loops over a copy of the keys because the body removes entries from books, and removing
		// from a map while iterating its own key set fails with ConcurrentModificationException.
		for (String key : new ArrayList<String>(books.keySet())) {
			// Each Integer is unboxed for the comparison, so chapters and verses must hold every
			// key that books holds; the endsWith test keeps Tamil and English selections of one
			// verse apart.
			if (key.endsWith(bibleType) && books.get(key) == bookNo && chapters.get(key) == chapterNo && verses.get(key) == verseNo) {
				text.remove(key);
				// Dropping the last character removes the entry stored without the type, so key
				// "12T" removes the text under both "12T" and "12".
				text.remove(key.substring(0, key.length() - 1));
				books.remove(key);
				chapters.remove(key);
				verses.remove(key);
			}
		}
	}

	/**
	 * Makes sure TamilBible/Share exists and forms a timestamped file name, deleting any file
	 * already there; what is sent is only the message as plain text with an empty subject, through
	 * a chooser titled by R.string.share_title.
	 */
	public static void share(Context context, String filePath, String message) {
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/TamilBible/Share");
		if (!file.exists()) {
			file.mkdirs();
		}

		File f = new File(file, System.currentTimeMillis() + ".jpg");
		if (f.exists()) {
			f.delete();
		}
		
		Intent share = new Intent();
		share.setAction(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, "");
		share.putExtra(Intent.EXTRA_TEXT, message);
		context.startActivity(Intent.createChooser(share,
				context.getString(R.string.share_title)));
	}
	
	/**
	 * Rather than sending anything itself, starts BitmapActivity with the message and the path of
	 * a new timestamped .jpg under TamilBible/DailyVerse, in the extras "message" and "fileName".
	 * The file is only deleted if present, not created here.
	 */
	public static void shareDailyVerse(Context context, String filePath, String message) {
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/TamilBible/DailyVerse");
		if (!file.exists()) {
			file.mkdirs();
		}

		File f = new File(file, System.currentTimeMillis() + ".jpg");
		if (f.exists()) {
			f.delete();
		}

		Intent share = new Intent(context, BitmapActivity.class);
		share.putExtra("message", message);
		share.putExtra("fileName", f.getAbsolutePath());
		context.startActivity(share);
	}
}
