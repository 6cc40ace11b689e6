/*
 * Drives the Bible reader through Robolectric. Each test starts at the home screen, opens the
 * reader from a drawer item, and checks chapter paging, the book and chapter pickers, the language
 * switch, pinch zoom, themes, font size, read-aloud, resuming and the zoom hint. Expected verse
 * text is read straight from the bundled SQLite files by verse(), so each assertion compares what
 * a row shows with the database. pager(), list() and word() walk from the reader's ViewPager to
 * the current page's ListView and then to a row's verse TextView. GlobalData is static and shared
 * across activities, so a test that sets searchString clears it in a finally block.
 */
package com.renrito.tamilbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renrito.tamilbible.adapter.ViewSliderAdapter;
import com.renrito.tamilbible.sharedPref.SharedPreference;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;
import com.renrito.tamilbible.utils.Theme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Jobs 10 and 11: the reader opened from the drawer, and the actions on selected verses. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    MainActivity home;
    /**
     * Holds the activity from the latest open(). The helpers below read from it, so open() must
     * run before them.
     */
    BibleActivity reader;

    @Before
    public void startToHome() throws Exception {
        home = (MainActivity) AppHost.startToHome();
        // Clears Robolectric's record of shown dialogs. After this, getLatestDialog() in a test
        // can only return a dialog opened during that test.
        ShadowDialog.reset();
    }

    /** Opens the reader from a drawer item and lets it load. */
    BibleActivity open(int drawerItem) throws Exception {
        // Reassigns reader on every call. A test that opens twice should finish the first reader
        // so it does not stay alive next to the new one.
        reader = (BibleActivity) AppHost.tapToOpen(home, drawerItem);
        AppHost.run(1500);
        return reader;
    }

    ViewPager pager() {
        // In these tests the current item is the chapter index counted from zero: chapter label
        // "1" goes with item 0, and label "2" with item 1.
        return reader.findViewById(R.id.viewPager);
    }

    ListView list(int id) {
        // Asks the ViewSliderAdapter for the view of the current page, then looks up tamilBible or
        // englishBible inside it. After a page turn this resolves against the new page.
        return ((ViewSliderAdapter) pager().getAdapter()).getView(pager().getCurrentItem()).findViewById(id);
    }

    String label(int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }

    /** The verse text shown in a list row. */
    static TextView word(ListView list, int position) {
        // getChildAt counts only attached rows, so the adapter position is shifted by the first
        // visible position. For example, position 12 with first visible 10 gives child 2. Child 1
        // of a row holds the verse text.
        return (TextView) ((ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition())).getChildAt(1);
    }

    /** The verse text that the list's adapter gives a row. */
    static String rowText(ListView list, int position) {
        // Builds a row from the adapter with no recycled view. This works for positions that are
        // scrolled off screen, where word() would find no attached child.
        return ((TextView) ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(1)).getText().toString();
    }

    static String verse(String bibleFile, int book, int chapter, int verse) {
        // Opens the named file read-only at the path given by StartTest.dataFile.
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                StartTest.dataFile(bibleFile).getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        // The numbers are bound as strings ("" + book), so the query uses placeholders rather than
        // string concatenation.
        Cursor c = db.rawQuery("select TextData from Bible where Book = ? and Chapter = ? and Verse = ?",
                new String[]{"" + book, "" + chapter, "" + verse});
        // Fails the test when no such verse exists, instead of letting getString throw on an empty
        // cursor.
        assertTrue(c.moveToFirst());
        String text = c.getString(0);
        db.close();
        return text;
    }

    /** Opens the floating menu of the reader and taps its item. */
    void menuItem(int id) {
        // In these tests item 0 opens the theme dialog, item 1 the font dialog, and item 2 toggles
        // read-aloud.
        HomeTest.tapMenuItem(reader.findViewById(R.id.content_frame), id);
    }

    @Test
    public void theArrowsAndASwipeTurnTheChapters() throws Exception {
        open(R.id.tamilRead);
        assertEquals("1", label(R.id.chapter));
        // The bundled Tamil Genesis has two chapters, so the pager has two pages.
        assertEquals(2, pager().getAdapter().getCount());
        assertEquals(verse("tamil_bible.sqlite", 1, 1, 1), word(list(R.id.tamilBible), 0).getText().toString());
        // Left on the first page must leave the pager at item 0.
        reader.findViewById(R.id.leftArrow).performClick();
        AppHost.run(2000);
        assertEquals(0, pager().getCurrentItem());

        reader.findViewById(R.id.rightArrow).performClick();
        AppHost.run(2000);
        assertEquals(1, pager().getCurrentItem());
        assertEquals("2", label(R.id.chapter));
        // On the last page the right arrow is disabled. The click below still goes through
        // performClick and must not move the pager past item 1.
        assertFalse(reader.findViewById(R.id.rightArrow).isEnabled());
        assertTrue(reader.findViewById(R.id.leftArrow).isEnabled());
        reader.findViewById(R.id.rightArrow).performClick();
        AppHost.run(2000);
        assertEquals(1, pager().getCurrentItem());
        assertEquals(verse("tamil_bible.sqlite", 1, 2, 1), word(list(R.id.tamilBible), 0).getText().toString());

        reader.findViewById(R.id.leftArrow).performClick();
        AppHost.run(2000);
        assertEquals("1", label(R.id.chapter));
        assertFalse(reader.findViewById(R.id.leftArrow).isEnabled());
    }

    @Test
    public void theSearchTermIsMarkedAtEachPlaceOfAVerse() throws Exception {
        // The reader marks this static term in verses when it opens, so the term is set before
        // open().
        GlobalData.searchString = "வெளிச்சம்";
        try {
            open(R.id.tamilRead);
            // Row 2, Genesis 1:3, contains the term twice, and each occurrence gets its own span.
            assertEquals(2, SearchTest.marks(word(list(R.id.tamilBible), 2)));
            // Finished before reopening so that only one reader is live.
            reader.finish();
            GlobalData.searchString = "தேவன்";
            open(R.id.tamilRead);
            assertEquals(1, SearchTest.marks(word(list(R.id.tamilBible), 0)));
            reader.finish();
            GlobalData.searchString = "light";
            open(R.id.englishRead);
            assertEquals(2, SearchTest.marks(word(list(R.id.englishBible), 2)));
        } finally {
            // Cleared so the static term does not carry into other tests.
            GlobalData.searchString = "";
        }
    }

    @Test
    public void theBookPickerOpensAnotherBook() throws Exception {
        open(R.id.englishRead);
        // Tapping the book title opens the picker dialog. It lists five books in the bundled
        // English data.
        reader.findViewById(R.id.topic).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView books = picker.findViewById(R.id.bibleItemList);
        assertEquals(5, books.getAdapter().getCount());

        books.getAdapter().getView(3, null, books).performClick();
        AppHost.run(2000);

        assertEquals("John", label(R.id.pTopic));
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals(verse("english_biblekjv.sqlite", 43, 1, 1), word(list(R.id.englishBible), 0).getText().toString());
    }

    @Test
    public void theChapterPickerJumpsToAChapter() throws Exception {
        open(R.id.tamilRead);
        reader.findViewById(R.id.chapter).performClick();
        // The chapter picker is a grid with one cell per chapter.
        android.widget.GridView chapters = ShadowDialog.getLatestDialog().findViewById(R.id.chapterItemList);
        assertEquals(2, chapters.getAdapter().getCount());

        // Cell 1 stands for chapter 2, so the pager moves to item 1.
        chapters.getAdapter().getView(1, null, chapters).performClick();
        AppHost.run(2000);

        assertEquals(1, pager().getCurrentItem());
        assertEquals("2", label(R.id.chapter));
        assertEquals(verse("tamil_bible.sqlite", 1, 2, 1), word(list(R.id.tamilBible), 0).getText().toString());
    }

    @Test
    public void theLanguageSwitchChangesTheMode() throws Exception {
        open(R.id.tamilRead);
        assertEquals(View.GONE, list(R.id.englishBible).getVisibility());
        ViewGroup menuLayout = reader.findViewById(R.id.menuLayout);
        // The first child of menuLayout is the language toggle. Tapping it adds an overlay of
        // choices to the content view.
        menuLayout.getChildAt(0).performClick();
        ViewGroup overlay = reader.findViewById(android.R.id.content);
        // The English choice is the third view from the end of the content frame, and it has no id
        // (0).
        View english = overlay.getChildAt(overlay.getChildCount() - 3);
        assertEquals(0, english.getId());
        assertTrue(english.isShown());

        english.performClick();
        AppHost.run(2000);

        // BIBLE_TYPE is static, so the choice is visible to any later activity.
        assertEquals("E", BibleActivity.BIBLE_TYPE);
        assertEquals("EN", ((TextView) ((ViewGroup) menuLayout.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(verse("english_biblekjv.sqlite", 1, 1, 1), word(list(R.id.englishBible), 0).getText().toString());
        // Choosing detaches the overlay, leaving the choice with no parent.
        assertEquals(null, english.getParent());
    }

    /** A pinch on the reader, spreading the fingers by the given factor per step. */
    void pinch(float span, float factor, int steps) {
        // Both fingers lie on a horizontal line at y 200, placed symmetrically around x 200.
        float center = 200;
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        long t = 0;
        reader.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, props, 1, center, span));
        // The second finger's index 1 is shifted into the pointer-index bits of
        // ACTION_POINTER_DOWN, so the event reports which pointer went down.
        reader.dispatchTouchEvent(event(t += 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, 2, center, span));
        for (int i = 0; i < steps; i++) {
            // The span grows geometrically. For example, 250 with factor 1.2 over 3 steps gives
            // 300, 360 and 432.
            span *= factor;
            reader.dispatchTouchEvent(event(t += 20, MotionEvent.ACTION_MOVE, props, 2, center, span));
        }
        // The second finger lifts first, then the first finger ends the gesture with a count of 1.
        reader.dispatchTouchEvent(event(t += 10, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, 2, center, span));
        reader.dispatchTouchEvent(event(t + 10, MotionEvent.ACTION_UP, props, 1, center, span));
    }

    static MotionEvent event(long t, int action, MotionEvent.PointerProperties[] props, int count, float center, float span) {
        // Two coordinate entries are always built. MotionEvent.obtain reads only the first count
        // of them, so a single-pointer event ignores the second.
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = center - span / 2;
        coords[1].x = center + span / 2;
        coords[0].y = coords[1].y = 200;
        coords[0].pressure = coords[1].pressure = 1;
        coords[0].size = coords[1].size = 1;
        // Down time is 0 and event time is t. Precision is 1 and the source is a touchscreen, so
        // the gesture is treated as touch input.
        return MotionEvent.obtain(0, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void pinchingZoomsTheTextWithinItsBounds() throws Exception {
        open(R.id.englishRead);
        int before = GlobalData.settings.getTextsize();

        pinch(250, 1.2f, 3);
        AppHost.run(300);
        int larger = GlobalData.settings.getTextsize();
        assertTrue(larger > before);
        // getTextSize returns pixels. Dividing by scaledDensity turns it back into the stored
        // size, which is compared within 0.5.
        assertEquals(larger, word(list(R.id.englishBible), 0).getTextSize() / reader.getResources().getDisplayMetrics().scaledDensity, 0.5f);

        // 250 times 1.3 to the 40th power is far beyond any size, so the text size stops at its
        // upper bound of 79.
        pinch(250, 1.3f, 40);
        assertEquals(79, GlobalData.settings.getTextsize());
        // 2000 times 0.9 to the 20th power is about 243, a strong shrink, so the size stops at its
        // lower bound of 13.
        pinch(2000, 0.9f, 20);
        assertEquals(13, GlobalData.settings.getTextsize());
    }

    @Test
    public void theThemeRecoloursTheRowsAndItsPaletteSwatchOpensTheColourPicker() throws Exception {
        open(R.id.englishRead);
        menuItem(0);
        Dialog theme = ShadowDialog.getLatestDialog();
        ViewGroup swatches = theme.findViewById(R.id.themeLayout);
        // The swatches are laid out in Theme enum order, so an ordinal picks its swatch.
        swatches.getChildAt(Theme.BLUE.ordinal()).performClick();
        AppHost.run(300);
        // The first row's background takes the chosen theme's colour.
        assertEquals(Color.parseColor("#408eed"), ((android.graphics.drawable.ColorDrawable) list(R.id.englishBible).getChildAt(0).getBackground()).getColor());

        swatches.getChildAt(Theme.PALETTE_COLOR.ordinal()).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The palette swatch opens a ColorPickerDialog instead of applying a colour.
        assertTrue(picker instanceof com.renrito.tamilbible.colorpicker.ColorPickerDialog);
        pickColour((AlertDialog) picker, "FF804020");
        AppHost.run(300);

        // The picked colour is stored as is. Its light variant keeps the same RGB with alpha 0xCC.
        assertEquals(0xFF804020, SharedPreference.getDefaults(reader, "color_pick"));
        assertEquals(0xCC804020, SharedPreference.getDefaults(reader, "color_pick_light"));
        assertEquals(0xFF804020, ((android.graphics.drawable.ColorDrawable) list(R.id.englishBible).getChildAt(0).getBackground()).getColor());
        // Confirming a colour also closes the theme dialog.
        assertFalse(theme.isShowing());
    }

    /** Types a colour into the picker's hex field and confirms it. */
    static void pickColour(AlertDialog picker, String hex) {
        // Uses the first EditText found depth-first in the dialog's view tree, which is taken to
        // be the hex field.
        EditText field = find(picker.getWindow().getDecorView(), EditText.class);
        field.setText(hex);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Pre-order search: the view itself is checked before its children, and the first match in
        // child order wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returned when the subtree holds no view of the type, so callers get null rather than an
        // exception.
        return null;
    }

    @Test
    public void theThemeSetButtonStoresTheTheme() throws Exception {
        open(R.id.tamilRead);
        menuItem(0);
        Dialog theme = ShadowDialog.getLatestDialog();
        ((ViewGroup) theme.findViewById(R.id.themeLayout)).getChildAt(Theme.GREEN.ordinal()).performClick();
        theme.findViewById(R.id.set).performClick();

        // The theme is stored as the enum ordinal in the settings table.
        Cursor stored = GlobalData.sdb.rawQuery("select theme from settings", null);
        assertTrue(stored.moveToFirst());
        assertEquals(Theme.GREEN.ordinal(), stored.getInt(0));
    }

    @Test
    public void theFontDialogResizesTheVerses() throws Exception {
        open(R.id.tamilRead);
        menuItem(1);
        Dialog font = ShadowDialog.getLatestDialog();
        // Drags the size slider to its midpoint. The size afterwards must differ from 14.
        HomeTest.drag(font.findViewById(R.id.slider), 0.5f);
        AppHost.run(300);
        int size = GlobalData.settings.getTextsize();
        assertNotEquals(14, size);
        assertEquals(size, word(list(R.id.tamilBible), 0).getTextSize() / reader.getResources().getDisplayMetrics().scaledDensity, 0.5f);

        // Dragging changes the live size, and setDefault writes that size to the settings table.
        font.findViewById(R.id.setDefault).performClick();
        Cursor stored = GlobalData.sdb.rawQuery("select textsize from settings", null);
        assertTrue(stored.moveToFirst());
        assertEquals(size, stored.getInt(0));
    }

    @Test
    public void readAloudSpeaksTheEnglishVersesOneAfterAnother() throws Exception {
        // Lets the shadow engine report US English as available.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        open(R.id.englishRead);
        menuItem(2);
        // Read-aloud first asks the system whether voice data is installed. Replying with
        // CHECK_VOICE_DATA_PASS makes the reader create its TextToSpeech.
        Intent check = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        shadowOf(reader).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The engine is ready; it then reports each verse done as soon as it is spoken.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The first utterance carries the book name and chapter number before the verse number.
        assertEquals("Book Name Genesis, Chapter Number 1, Verse Number 1, " + verse("english_biblekjv.sqlite", 1, 1, 1),
                tts.getLastSpokenText());
        // The same menu item stops the speech while it is running.
        menuItem(2);
        assertTrue(tts.isStopped());
        AppHost.run(300);
        // Nothing more is spoken after the stop.
        assertEquals(1, tts.getSpokenTextList().size());

        // A third tap resumes. Verses 2 to 12 are spoken with only the verse number as prefix, at
        // index v - 1 of the spoken list.
        menuItem(2);
        AppHost.run(2000);
        java.util.List<String> spoken = tts.getSpokenTextList();
        for (int v = 2; v <= 12; v++) {
            assertEquals("Verse Number " + v + ", " + verse("english_biblekjv.sqlite", 1, 1, v), spoken.get(v - 1));
        }
    }

    @Test
    public void readAloudGoesOnWithTheNextChapterAndTheNextBook() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        open(R.id.englishRead);
        menuItem(2);
        shadowOf(reader).receiveResult(shadowOf(reader).getNextStartedActivityForResult().intent,
                TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppHost.run(8000);

        java.util.List<String> spoken = tts.getSpokenTextList();
        assertTrue(spoken.size() > 18);
        // Index 12 follows the 12 verses of Genesis 1, and the chapter change brings back the full
        // book and chapter prefix.
        assertEquals("Book Name Genesis, Chapter Number 2, Verse Number 1, " + verse("english_biblekjv.sqlite", 1, 2, 1), spoken.get(12));
        // Index 17 follows the 5 verses of Genesis 2, so reading moves on to Exodus 1:1.
        assertEquals("Book Name Exodus, Chapter Number 1, Verse Number 1, " + verse("english_biblekjv.sqlite", 2, 1, 1), spoken.get(17));
    }

    @Test
    public void reopeningTheReaderResumesAtTheLastPlace() throws Exception {
        open(R.id.tamilRead);
        reader.findViewById(R.id.topic).performClick();
        ListView books = ShadowDialog.getLatestDialog().findViewById(R.id.bibleItemList);
        // Row 3 opens John. Two right-arrow taps below move it to chapter 3, pager item 2.
        books.getAdapter().getView(3, null, books).performClick();
        AppHost.run(2000);
        reader.findViewById(R.id.rightArrow).performClick();
        AppHost.run(2000);
        reader.findViewById(R.id.rightArrow).performClick();
        AppHost.run(2000);
        ListView verses = list(R.id.tamilBible);
        // Scrolls to verse 11 so the resumed scroll position can be checked.
        verses.setSelection(10);
        AppHost.run(300);
        reader.finish();

        open(R.id.tamilRead);
        AppHost.run(1500);

        // The book title is compared with the stored label string exactly as it stands.
        assertEquals("Nahthd;", label(R.id.topic));
        assertEquals(2, pager().getCurrentItem());
        assertEquals("3", label(R.id.chapter));
        // rowText is used because the restored list may have scrolled row 0 off screen.
        assertEquals(verse("tamil_bible.sqlite", 43, 3, 1), rowText(list(R.id.tamilBible), 0));
        // The resumed list shows row 10 or a later row.
        assertTrue(list(R.id.tamilBible).getLastVisiblePosition() >= 10);
    }

    /** Toasts whose own view shows the given text. */
    static long toastsShowing(String text) {
        // Counts across every toast the application has shown during the test, including those
        // from earlier reader instances.
        return shadowOf(AppHost.app()).getShownToasts().stream().filter(toast -> toast.getView() instanceof TextView
                && ((TextView) toast.getView()).getText().toString().equals(text)).count();
    }

    @Test
    public void theZoomHintShowsOnTheFirstOpenOnly() throws Exception {
        open(R.id.tamilRead);
        // The hint is shown once on the first open.
        assertEquals(1, toastsShowing("Pinch to zoom the text in and out"));
        reader.finish();

        open(R.id.englishRead);
        // The count is still 1 after a second open, so the hint was not shown again.
        assertEquals(1, toastsShowing("Pinch to zoom the text in and out"));
    }
}
