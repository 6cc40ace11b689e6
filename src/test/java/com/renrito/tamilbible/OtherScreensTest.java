/*
 * Robolectric tests that start the app on its home screen and reach the bookmark, notes, about,
 * help and browser screens through the drawer or the toolbar menu, then check what each screen
 * shows. saveJohn3 drives the Tamil reader through its book and chapter dialogs, selects a verse
 * and saves it with the chosen action. openEntry and row then read the saved list back and follow
 * a tapped entry into the reader. Each test works from a fresh home activity set up in
 * startToHome.
 */
package com.renrito.tamilbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renrito.tamilbible.browser.BrowserActivity;
import com.renrito.tamilbible.utils.MyUniCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 16 to 19: Bookmarks, Notes, About, Help and the browser, reached as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * Replaced before every test, so drawer taps never reuse a screen from an earlier test.
     */
    MainActivity home;

    @Before
    public void startToHome() throws Exception {
        home = (MainActivity) AppHost.startToHome();
    }

    Activity openFromDrawer(int item) throws Exception {
        return AppHost.tapToOpen(home, item);
    }

    /** Saves the first verse of John 3 in the Tamil reader with the given action. */
    void saveJohn3(int action, String title, String note) throws Exception {
        // The AppHost.run pauses between steps give each screen time to finish loading before the
        // next tap reads its views.
        BibleActivity reader = (BibleActivity) openFromDrawer(R.id.tamilRead);
        AppHost.run(1500);
        reader.findViewById(R.id.topic).performClick();
        // The book list lives in the dialog the topic click opened, and position 3 is the fourth
        // book.
        ListView books = ShadowDialog.getLatestDialog().findViewById(R.id.bibleItemList);
        books.getAdapter().getView(3, null, books).performClick();
        AppHost.run(2000);
        reader.findViewById(R.id.chapter).performClick();
        android.widget.GridView chapters = ShadowDialog.getLatestDialog().findViewById(R.id.chapterItemList);
        // Position 2 is the third chapter, which is why the tests later expect the chapter field
        // to read "3".
        chapters.getAdapter().getView(2, null, chapters).performClick();
        AppHost.run(2000);
        ViewPager pager = reader.findViewById(R.id.viewPager);
        // The verse list comes from pager page 2, the same index as the chosen chapter.
        ListView verses = ((com.renrito.tamilbible.adapter.ViewSliderAdapter) pager.getAdapter()).getView(2).findViewById(R.id.tamilBible);
        // select returns the action row, and tapping the given action opens the dialog that add
        // fills with a title and a note (null for a bookmark).
        VerseActionsTest.select(verses, 0).findViewById(action).performClick();
        VerseActionsTest.add(title, note);
        reader.finish();
    }

    /** Taps a saved entry and follows it to the reader. */
    static BibleActivity openEntry(Activity list, int position) throws Exception {
        ListView entries = list.findViewById(android.R.id.list);
        // Robolectric only records the intent a click starts, so it is checked to target
        // BibleActivity and then launched by hand.
        entries.performItemClick(entries.getAdapter().getView(position, null, entries), position, 0);
        Intent reader = shadowOf(list).getNextStartedActivity();
        assertEquals(BibleActivity.class.getName(), reader.getComponent().getClassName());
        BibleActivity opened = (BibleActivity) AppHost.launch(reader);
        AppHost.run(2500);
        return opened;
    }

    static String[] row(Activity list, int position) {
        ListView entries = list.findViewById(android.R.id.list);
        View row = entries.getAdapter().getView(position, null, entries);
        // Returns the row's two lines: text1 holds the title and time, and text2 holds the verse.
        return new String[]{((TextView) row.findViewById(android.R.id.text1)).getText().toString(),
                ((TextView) row.findViewById(android.R.id.text2)).getText().toString()};
    }

    @Test
    public void aSavedBookmarkIsListedAndOpensTheReaderThere() throws Exception {
        saveJohn3(R.id.bookmark, "Night visit", null);

        Activity bookmarks = openFromDrawer(R.id.bookmark);
        assertEquals(1, ((ListView) bookmarks.findViewById(android.R.id.list)).getCount());
        String[] shown = row(bookmarks, 0);
        // The title is followed by three spaces, then a two-digit day, a three-letter month, a
        // four-digit year, hh:mm and one more word.
        assertTrue(shown[0].matches("Night visit   \\d\\d-\\w{3}-\\d{4} \\d\\d:\\d\\d \\w+"));
        // The saved verse line is its number, "1. ", then the verse text after MyUniCode.f2T.
        assertEquals("1. " + MyUniCode.f2T(ReaderTest.verse("tamil_bible.sqlite", 43, 3, 1)), shown[1]);

        BibleActivity reader = openEntry(bookmarks, 0);
        assertEquals("T", BibleActivity.BIBLE_TYPE);
        assertEquals("Nahthd;", ((TextView) reader.findViewById(R.id.topic)).getText().toString());
        assertEquals("3", ((TextView) reader.findViewById(R.id.chapter)).getText().toString());
    }

    @Test
    public void aSavedNoteIsListedWithItsTextAndOpensTheReaderThere() throws Exception {
        saveJohn3(R.id.notes, "Born again", "Read with John 1");

        Activity notes = openFromDrawer(R.id.notes);
        String[] shown = row(notes, 0);
        assertTrue(shown[0].startsWith("Born again   "));
        // The note's own text comes after the verse, separated by a blank line.
        assertTrue(shown[1].endsWith("\n\nRead with John 1"));

        BibleActivity reader = openEntry(notes, 0);
        assertEquals("3", ((TextView) reader.findViewById(R.id.chapter)).getText().toString());
    }

    @Test
    public void withNothingSavedTheListsAreEmptyAndStillOpen() throws Exception {
        // With nothing saved, both lists open with zero rows and show their empty view.
        for (int item : new int[]{R.id.bookmark, R.id.notes}) {
            Activity screen = openFromDrawer(item);
            assertEquals(0, ((ListView) screen.findViewById(android.R.id.list)).getCount());
            assertEquals(View.VISIBLE, screen.findViewById(android.R.id.empty).getVisibility());
        }
    }

    @Test
    public void aboutAndHelpShowTheirText() throws Exception {
        Activity about = openFromDrawer(R.id.aboutUs);
        assertTrue(((TextView) about.findViewById(R.id.body)).getText().toString().startsWith("Tamil Bible\nVersion 1.0"));

        Activity help = openFromDrawer(R.id.help);
        assertEquals("Help", ((TextView) help.findViewById(R.id.header)).getText().toString());
        assertTrue(((TextView) help.findViewById(R.id.body)).getText().toString().contains("Pinch to make the text larger"));
    }

    @Test
    public void theBrowserLoadsTheAddressTyped() throws Exception {
        // Toolbar menu item 2 starts the browser, which is then launched by hand.
        HomeTest.tapMenuItem(home.findViewById(R.id.content_frame), 2);
        BrowserActivity browser = (BrowserActivity) AppHost.launch(shadowOf(home).getNextStartedActivity());

        ((EditText) browser.findViewById(R.id.address)).setText("example.org/psalms");
        browser.findViewById(R.id.go).performClick();

        assertEquals("https://example.org/psalms", shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());

        Activity reader = openFromDrawer(R.id.englishRead);
        ViewGroup frame = reader.findViewById(R.id.content_frame);
        View browserButton = null;
        // Looks through the English reader's frame for its ImageButton, which starts the browser,
        // and keeps the last one found.
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof android.widget.ImageButton) {
                browserButton = frame.getChildAt(i);
            }
        }
        browserButton.performClick();
        assertEquals(BrowserActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }
}
