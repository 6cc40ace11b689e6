/*
 * Tests verse selection in BibleActivity readers opened from home drawer items, and what the
 * action row's copy, bookmark, notes, highlight and share buttons do. The helper open launches a
 * reader, waits for it to load and clears recorded dialogs. list finds a list on the pager's
 * current page. select long-presses a verse and returns the sibling placed just before the list.
 * add fills the latest dialog and taps Add. Results are checked in the clipboard, in the bookmark,
 * notes and ListSettings tables of GlobalData.sdb, and in share intents. Expected verse text is
 * read from the shipped databases through ReaderTest.verse, and Tamil text is passed through
 * MyUniCode.f2T.
 */
package com.renrito.tamilbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrito.tamilbible.adapter.ViewSliderAdapter;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 11: a long press selects verses in the reader, and the action row acts on them. */
@RunWith(RobolectricTestRunner.class)
public class VerseActionsTest {
    /**
     * home is set before each test, and reader is replaced by each call to open.
     */
    MainActivity home;
    BibleActivity reader;

    @Before
    public void startToHome() throws Exception {
        home = (MainActivity) AppHost.startToHome();
    }

    /**
     * The 1.5-second run lets the reader load. ShadowDialog.reset then makes getLatestDialog
     * return only dialogs opened by the test's own taps.
     */
    BibleActivity open(int drawerItem) throws Exception {
        reader = (BibleActivity) AppHost.tapToOpen(home, drawerItem);
        AppHost.run(1500);
        ShadowDialog.reset();
        return reader;
    }

    /**
     * Uses the pager's current page, so after a swipe it finds that page's list, not page 0's.
     */
    ListView list(int id) {
        androidx.viewpager.widget.ViewPager pager = reader.findViewById(R.id.viewPager);
        return ((ViewSliderAdapter) pager.getAdapter()).getView(pager.getCurrentItem()).findViewById(id);
    }

    /** Long-presses a verse and returns the action row shown above its list. */
    static View select(ListView list, int position) {
        // The action row is expected as the view just before the list in its parent. If the list
        // is the first child, getChildAt(-1) gives null.
        ReaderTest.word(list, position).performLongClick();
        ViewGroup parent = (ViewGroup) list.getParent();
        return parent.getChildAt(parent.indexOfChild(list) - 1);
    }

    /**
     * The result of moveToFirst is ignored, so getCount still works on an empty table; reading a
     * column from an empty table is the caller's risk.
     */
    static Cursor rows(String sql) {
        Cursor rows = GlobalData.sdb.rawQuery(sql, null);
        rows.moveToFirst();
        return rows;
    }

    /** Fills the add dialog's title (and note) and taps Add. */
    static void add(String title, String note) {
        // Assumes the latest dialog is the add dialog opened by the tap just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.title)).setText(title);
        // A null note leaves the notes field as it was, which tests the missing-note case.
        if (note != null) {
            ((EditText) dialog.findViewById(R.id.notes)).setText(note);
        }
        dialog.findViewById(R.id.add).performClick();
    }

    @Test
    public void returningWithAVerseSelectedReopensTheReaderOnce() throws Exception {
        open(R.id.tamilRead);
        select(list(R.id.tamilBible), 0);

        // With a verse selected, leaving and returning must finish this reader and start exactly
        // one replacement, which must stay open.
        AppHost.leaveAndReturn(reader);

        assertTrue(reader.isFinishing());
        assertFalse(AppHost.launch(shadowOf(reader).getNextStartedActivity()).isFinishing());
    }

    String copied() {
        // Reads the first item of the clipboard's primary clip.
        return ((ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void aVerseHeldAndLiftedStaysSelectedAndASecondLongPressLetsItGo() throws Exception {
        open(R.id.tamilRead);
        ListView tamil = list(R.id.tamilBible);
        // A press held and then lifted must select the verse as a long press does.
        // BibleAdapter.menuView is the static action row.
        AppHost.holdAndLift(ReaderTest.word(tamil, 0));
        View actions = com.renrito.tamilbible.adapter.BibleAdapter.menuView;
        assertTrue(actions.isShown());
        actions.findViewById(R.id.copy).performClick();
        // The copy ends with the numbered verse and a blank line. Tamil text is converted by f2T
        // before comparing.
        assertTrue(copied().endsWith("1. " + MyUniCode.f2T(ReaderTest.verse("tamil_bible.sqlite", 1, 1, 1)) + "\n\n"));

        ReaderTest.word(tamil, 0).performLongClick();
        // A second long press must detach the action row. The reader is then finished so the
        // English reader below starts fresh.
        assertEquals(null, actions.getParent());
        reader.finish();

        open(R.id.englishRead);
        ListView english = list(R.id.englishBible);
        AppHost.holdAndLift(ReaderTest.word(english, 0));
        actions = com.renrito.tamilbible.adapter.BibleAdapter.menuView;
        assertTrue(actions.isShown());
        actions.findViewById(R.id.copy).performClick();
        assertTrue(copied().endsWith("1. " + ReaderTest.verse("english_biblekjv.sqlite", 1, 1, 1) + "\n\n"));

        ReaderTest.word(english, 0).performLongClick();
        assertEquals(null, actions.getParent());
    }

    @Test
    public void inParallelModeADeselectedVerseIsLeftOutAndEachVerseIsSavedOnce() throws Exception {
        open(R.id.parallel);
        ListView tamil = list(R.id.tamilBible);
        View actions = selectFirstAndThird(tamil);
        bookmarkAndNote(actions, "1. " + MyUniCode.f2T(ReaderTest.verse("tamil_bible.sqlite", 1, 1, 1)) + "\n\n3. "
                + MyUniCode.f2T(ReaderTest.verse("tamil_bible.sqlite", 1, 1, 3)));
        actions.findViewById(R.id.copy).performClick();
        // Verse 2 was tapped on and off, so no "2. " may appear in the copy.
        assertEquals(0, AppHost.count(copied(), "2. "));

        // Tapping the first and third Tamil verses again comes before the English selection. The
        // English bookmark must then hold only English verses.
        ReaderTest.word(tamil, 0).performClick();
        ReaderTest.word(tamil, 2).performClick();
        bookmarkAndNote(selectFirstAndThird(list(R.id.englishBible)), "1. " + ReaderTest.verse("english_bible.sqlite", 1, 1, 1) + "\n\n3. "
                + ReaderTest.verse("english_bible.sqlite", 1, 1, 3));
    }

    /** Long-presses the first verse, taps the second on and off again and taps the third, and
     * returns the action row. */
    static View selectFirstAndThird(ListView list) {
        // Verse 1 is long-pressed, verse 2 is tapped on and then off, and verse 3 is tapped on,
        // leaving verses 1 and 3 selected.
        View actions = select(list, 0);
        ReaderTest.word(list, 1).performClick();
        ReaderTest.word(list, 1).performClick();
        ReaderTest.word(list, 2).performClick();
        return actions;
    }

    /** Bookmarks and notes the selection; each must hold exactly the given verses. */
    static void bookmarkAndNote(View actions, String verses) {
        actions.findViewById(R.id.bookmark).performClick();
        add("Light", null);
        // Bookmarks store the verses with no trailing blank line, while notes add "\n\n". The
        // newest row is read by id descending, so a second call checks its own rows.
        assertEquals(verses, rows("select verse from bookmark order by id desc").getString(0));
        actions.findViewById(R.id.notes).performClick();
        add("Light", "The first day");
        assertEquals(verses + "\n\n", rows("select verse from notes order by id desc").getString(0));
    }

    @Test
    public void aLongPressShowsTheActionsAndHighlightColoursTheTamilVerse() throws Exception {
        open(R.id.tamilRead);
        ListView tamil = list(R.id.tamilBible);
        View actions = select(tamil, 2);
        assertTrue(actions.findViewById(R.id.highlight).isShown());

        actions.findViewById(R.id.highlight).performClick();
        // The colour is picked in the latest dialog by its hex string. The 300 ms run lets the
        // choice be stored and applied.
        ReaderTest.pickColour((AlertDialog) ShadowDialog.getLatestDialog(), "FF2E7D32");
        AppHost.run(300);

        Cursor stored = rows("select * from ListSettings");
        assertEquals(1, stored.getCount());
        // getInt gives the ARGB value as a signed int, which equals the int literal 0xFF2E7D32.
        // verse_no 3 is stored for list position 2.
        assertEquals(0xFF2E7D32, stored.getInt(stored.getColumnIndex("color")));
        assertEquals("T", stored.getString(stored.getColumnIndex("bibleType")));
        assertEquals(3, stored.getInt(stored.getColumnIndex("verse_no")));
        assertEquals(0xFF2E7D32, ReaderTest.word(tamil, 2).getCurrentTextColor());
        // The neighbouring verse must keep a different colour.
        assertTrue(ReaderTest.word(tamil, 1).getCurrentTextColor() != 0xFF2E7D32);
    }

    @Test
    public void aHighlightIsReadBackOnlyForItsBibleType() throws Exception {
        open(R.id.englishRead);
        select(list(R.id.englishBible), 0).findViewById(R.id.highlight).performClick();
        ReaderTest.pickColour((AlertDialog) ShadowDialog.getLatestDialog(), "FFC62828");
        AppHost.run(300);
        assertEquals(0xFFC62828, ReaderTest.word(list(R.id.englishBible), 0).getCurrentTextColor());
        reader.finish();

        open(R.id.tamilRead);
        // The Tamil reader must ignore the English highlight even though the table's only row, of
        // type "E", still exists.
        assertTrue(ReaderTest.word(list(R.id.tamilBible), 0).getCurrentTextColor() != 0xFFC62828);
        assertEquals("E", rows("select bibleType from ListSettings").getString(0));
    }

    @Test
    public void bookmarkSavesTheSelectedVersesUnderTheTitle() throws Exception {
        open(R.id.englishRead);
        View actions = select(list(R.id.englishBible), 0);
        ReaderTest.word(list(R.id.englishBible), 2).performClick();

        actions.findViewById(R.id.bookmark).performClick();
        // A blank title is refused with a toast and stores nothing. A padded title is then stored
        // trimmed.
        add("  ", null);
        assertEquals("Enter Bookmark Title", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("select * from bookmark").getCount());
        add(" Creation ", null);

        Cursor saved = rows("select * from bookmark");
        assertEquals(1, saved.getCount());
        assertEquals("Creation", saved.getString(saved.getColumnIndex("title")));
        assertEquals("E", saved.getString(saved.getColumnIndex("bibleType")));
        // The English reader here reads english_biblekjv.sqlite. Verses are joined by a blank
        // line, with none after the last.
        assertEquals("1. " + ReaderTest.verse("english_biblekjv.sqlite", 1, 1, 1) + "\n\n3. "
                + ReaderTest.verse("english_biblekjv.sqlite", 1, 1, 3), saved.getString(saved.getColumnIndex("verse")));
        assertEquals("Bookmark Added Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noteSavesTheTamilVerseInUnicodeWithTheNote() throws Exception {
        open(R.id.tamilRead);
        select(list(R.id.tamilBible), 0).findViewById(R.id.notes).performClick();
        add("Beginning", null);
        // A missing note is refused with a toast, and the same dialog remains the latest, so the
        // second add fills it again.
        assertEquals("Enter Notes", ShadowToast.getTextOfLatestToast());
        add("Beginning", "God made all things");

        Cursor saved = rows("select * from notes");
        assertEquals("God made all things", saved.getString(saved.getColumnIndex("notes")));
        assertEquals("T", saved.getString(saved.getColumnIndex("bibleType")));
        assertEquals(1, saved.getInt(saved.getColumnIndex("chapter_no")));
        assertEquals("1. " + MyUniCode.f2T(ReaderTest.verse("tamil_bible.sqlite", 1, 1, 1)) + "\n\n", saved.getString(saved.getColumnIndex("verse")));
    }

    @Test
    public void shareSendsTheSelectedTamilVersesAsText() throws Exception {
        open(R.id.tamilRead);
        select(list(R.id.tamilBible), 0).findViewById(R.id.share).performClick();

        // Share starts a chooser, and the send intent is inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The text must end with the Tamil book heading and chapter, then the numbered verse and a
        // blank line.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "ஆதியாகமம் 1\n\n1. " + MyUniCode.f2T(ReaderTest.verse("tamil_bible.sqlite", 1, 1, 1)) + "\n\n"));
    }

    @Test
    public void copyInParallelModeTakesTheVersesOfBothBibles() throws Exception {
        open(R.id.parallel);
        View actions = select(list(R.id.tamilBible), 0);
        // Long-pressing an English verse after a Tamil one must add to the same selection, since
        // the copy holds both verses under the English heading.
        ReaderTest.word(list(R.id.englishBible), 0).performLongClick();
        actions.findViewById(R.id.copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.startsWith("Genesis, Chapter 1\n\n"));
        assertTrue(copied.contains("1. " + MyUniCode.f2T(ReaderTest.verse("tamil_bible.sqlite", 1, 1, 1))));
        assertTrue(copied.contains("1. " + ReaderTest.verse("english_bible.sqlite", 1, 1, 1)));
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
    }
}
