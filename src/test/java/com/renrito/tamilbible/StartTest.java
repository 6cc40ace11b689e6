/*
 * Checks the app's start from the launcher, a second start, and a denied storage permission, using
 * the Bible files copied under external storage in .TamilBible. dailyVerse turns a date into a day
 * index. It asks DailyVerseUtils for that index's book, chapter and verse, then reads the verse
 * text from the chosen copied Bible and the book's topic from tamil_bible.sqlite. The first test
 * compares those with what the home page shows. page and text find the home pager's fragment view
 * and read its labels. The later tests check that nothing is copied again and that a refusal
 * copies nothing.
 */
package com.renrito.tamilbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.TextView;

import com.renrito.tamilbible.utils.DailyVerseUtils;
import com.renrito.tamilbible.utils.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

/** Job 1: from the launcher, the databases are copied, the books read and the home screen shows
 * today's daily verse from the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Builds the path of a copied data file inside the .TamilBible folder of external storage.
     */
    static File dataFile(String name) {
        return new File(Environment.getExternalStorageDirectory() + "/.TamilBible/" + name);
    }

    static String[] todaysVerse(String bibleFile) {
        return dailyVerse(bibleFile, 0);
    }

    /** The daily verse text of the day daysAgo before today from the given copied Bible, and its
     * Tamil reference. */
    static String[] dailyVerse(String bibleFile, int daysAgo) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls back across a year boundary, so the year parity below is taken from
        // the shifted date.
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // Day of year minus one, plus 365 in odd years, so two calendar years share one index
        // range. For example, day 2 is index 1 in an even year and 366 in an odd year.
        int index = c.get(Calendar.DAY_OF_YEAR) + (c.get(Calendar.YEAR) % 2 != 0 ? 365 : 0) - 1;
        DailyVerseUtils utils = new DailyVerseUtils();
        // Book topics always come from tamil_bible.sqlite, whatever Bible file gives the verse
        // text. Both databases are opened read-only and closed before returning.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dataFile("tamil_bible.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        SQLiteDatabase bible = SQLiteDatabase.openDatabase(dataFile(bibleFile).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor verse = bible.rawQuery("select TextData from Bible where Book = ? and Chapter = ? and Verse = ?", new String[]{
                "" + utils.getBookNo(index), "" + utils.getChapterNo(index), "" + utils.getVerseNo(index)});
        Cursor book = db.rawQuery("select Topic from Details where book = ?", new String[]{"" + utils.getBookNo(index)});
        // Both queries must find a row; otherwise the test fails before any column is read.
        assertTrue(verse.moveToFirst() && book.moveToFirst());
        // Element 0 is the verse text, and element 1 is "topic chapter:verse", for example the
        // topic then "1:3".
        String[] result = {verse.getString(0), book.getString(0) + " " + utils.getChapterNo(index) + ":" + utils.getVerseNo(index)};
        db.close();
        bible.close();
        return result;
    }

    /** The view of the home pager's page for the given fragment type. */
    static android.view.View page(MainActivity main, Class<?> type) {
        // Returns the first fragment of the given type. Its view can be null if the fragment has
        // not built one, and the loop throws AssertionError when none matches.
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    static String text(android.view.View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void launchCopiesTheBiblesAndShowsTodaysVerseAtHome() throws Exception {
        Activity home = AppHost.startToHome();

        assertTrue(home instanceof MainActivity);
        // The toast and the non-empty files show that the copy ran on this first start.
        assertTrue(ShadowToast.showedToast("Download Completed"));
        assertTrue(dataFile("english_biblekjv.sqlite").length() > 0 && dataFile("dailyverse.sqlite").length() > 0);
        // Five books must be loaded into GlobalData.books after the start.
        assertEquals(5, GlobalData.books.size());
        String[] verse = todaysVerse("tamil_bible.sqlite");
        android.view.View today = page((MainActivity) home, com.renrito.tamilbible.fragment.First.class);
        assertEquals(verse[0], text(today, R.id.dailyBody));
        assertEquals(verse[1], text(today, R.id.dailyHead));
        // Only checks that the commentary body is not empty; its content is not compared.
        assertFalse(text(today, R.id.comBody).isEmpty());
    }

    @Test
    public void secondLaunchFindsTheFilesAndGoesStraightHome() throws Exception {
        AppHost.startToHome();
        // Records the copy time before the second launch, and ShadowToast.reset clears the first
        // start's toasts, so the checks below see only the second launch.
        long copied = dataFile("tamil_bible.sqlite").lastModified();
        ShadowToast.reset();

        Activity splash = AppHost.launch(SplashScreen.class, null);
        AppHost.answerPermissionRequest(splash, true);
        Intent next = AppHost.nextActivity(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(ShadowToast.showedToast("Download Completed"));
        // An unchanged modification time shows the file was not copied again.
        assertEquals(copied, dataFile("tamil_bible.sqlite").lastModified());
    }

    @Test
    public void deniedStoragePermissionCopiesNothingAndCloses() throws Exception {
        // install without startToHome leaves no copied files, so the file check below tests what
        // the refusal left.
        AppHost.install();
        Activity splash = AppHost.launch(SplashScreen.class, null);
        AppHost.answerPermissionRequest(splash, false);

        // A refusal must start no activity, show the retry toast and finish the splash screen.
        assertNull(AppHost.nextActivity(splash));
        assertTrue(ShadowToast.showedToast("Permission denied, try again!"));
        assertTrue(splash.isFinishing());
        assertFalse(dataFile("tamil_bible.sqlite").exists());
    }
}
