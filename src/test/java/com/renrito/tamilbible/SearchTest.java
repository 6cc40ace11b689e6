/*
 * Drives the search screen opened from the Tamil reader's search menu. Its ViewPager holds page 0
 * for Tamil hits and page 1 for English hits. find() types a term and clicks the search button.
 * hits() forces a measure and layout of a page's RecyclerView so its rows get view holders, while
 * listedHit() reads the page's ListView through its adapter. Tests check hit counts, highlight
 * spans, opening the reader at a hit, the action row that appears for selected hits, and what an
 * empty or whitespace term clears. GlobalData.searchString is static, so it is emptied before and
 * after each test.
 */
package com.renrito.tamilbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.renrito.tamilbible.adapter.ViewSliderAdapter;
import com.renrito.tamilbible.search.SearchActivity;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.MyUniCode;
import com.renrito.tamilbible.wrapper.LastReading;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: search in Tamil and English from the reader's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    SearchActivity search;

    @Before
    public void openSearchFromTheReader() throws Exception {
        // Emptied first so a term left by another test can't mark verses in the reader opened
        // below.
        GlobalData.searchString = "";
        MainActivity home = (MainActivity) AppHost.startToHome();
        Activity reader = AppHost.tapToOpen(home, R.id.tamilRead);
        AppHost.run(1500);
        search = (SearchActivity) AppHost.tapToOpen(reader, R.id.searchMenu);
    }

    @After
    public void forgetTheTerm() {
        GlobalData.searchString = "";
    }

    View page(int index) {
        ViewPager pager = search.findViewById(R.id.viewPager);
        // The page view comes from the adapter rather than from the pager's children, so it is
        // found even for a page that is not shown.
        return ((ViewSliderAdapter) pager.getAdapter()).getView(index);
    }

    RecyclerView hits(int page) {
        RecyclerView hits = page(page).findViewById(R.id.rv_list_search);
        // A RecyclerView with no layout has no view holders. Measuring at 320 px wide and at most
        // 4000 px high, then laying out, gives holders to every row that fits.
        hits.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        hits.layout(0, 0, 320, hits.getMeasuredHeight());
        return hits;
    }

    static TextView hitText(RecyclerView hits, int position) {
        // Child 1 of a hit row holds the verse text, as in the reader's rows.
        return (TextView) ((ViewGroup) hits.findViewHolderForAdapterPosition(position).itemView).getChildAt(1);
    }

    void find(String term) throws InterruptedException {
        ((EditText) search.findViewById(R.id.search)).setText(term);
        search.findViewById(R.id.searchButton).performClick();
        // Lets the search complete before the lists are read.
        AppHost.run(1000);
    }

    @Test
    public void aWordIsFoundInBothBiblesAndHighlighted() throws Exception {
        find("God");

        RecyclerView english = hits(1);
        // "God" yields 33 English hits, and the pager switches to the English page.
        assertEquals(33, english.getAdapter().getItemCount());
        assertEquals(1, ((ViewPager) search.findViewById(R.id.viewPager)).getCurrentItem());
        TextView first = hitText(english, 0);
        assertEquals(ReaderTest.verse("english_biblekjv.sqlite", 1, 1, 1), first.getText().toString());
        ForegroundColorSpan[] marks = ((Spanned) first.getText()).getSpans(0, first.length(), ForegroundColorSpan.class);
        assertEquals("God", first.getText().toString().substring(((Spanned) first.getText()).getSpanStart(marks[0]),
                ((Spanned) first.getText()).getSpanEnd(marks[0])));

        ((EditText) search.findViewById(R.id.search)).setText("தேவன்");
        search.findViewById(R.id.searchButton).performClick();
        AppHost.run(1000);
        // The Tamil term switches the result to page 0, which holds three hits.
        RecyclerView tamil = hits(0);
        assertEquals(3, tamil.getAdapter().getItemCount());
        assertEquals(ReaderTest.verse("tamil_bible.sqlite", 1, 1, 1), hitText(tamil, 0).getText().toString());
        // The displayed text holds the term as converted by MyUniCode.t2F, not as typed.
        assertTrue(hitText(tamil, 0).getText().toString().contains(MyUniCode.t2F("தேவன்", 1)));
    }

    /** The verse text of a hit in the page's plain list. */
    TextView listedHit(int page) {
        ListView list = page(page).findViewById(R.id.searchList);
        // Row 0 is built from the adapter with no recycled view, so it works without layout.
        return (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1);
    }

    /** How many places of a text are marked. */
    static int marks(TextView text) {
        // Counts every ForegroundColorSpan across the text. The text must be Spanned, or the cast
        // fails.
        return ((Spanned) text.getText()).getSpans(0, text.length(), ForegroundColorSpan.class).length;
    }

    @Test
    public void aTermIsMarkedAtEachPlaceAndItsSymbolsAreTakenLiterally() throws Exception {
        find("light");
        assertEquals(ReaderTest.verse("english_biblekjv.sqlite", 1, 1, 3), hitText(hits(1), 0).getText().toString());
        // Genesis 1:3 contains "light" twice, and both the recycler row and the plain list row
        // mark both places.
        assertEquals(2, marks(hitText(hits(1), 0)));
        assertEquals(2, marks(listedHit(1)));

        find("வார்த்தை");
        assertEquals(ReaderTest.verse("tamil_bible.sqlite", 43, 1, 1), hitText(hits(0), 0).getText().toString());
        // John 1:1 contains the Tamil word three times.
        assertEquals(3, marks(hitText(hits(0), 0)));
        assertEquals(3, marks(listedHit(0)));

        find("?");
        // "?" is searched as a plain character: five English hits, with one marked place in the
        // first.
        assertEquals(5, hits(1).getAdapter().getItemCount());
        assertEquals(1, marks(hitText(hits(1), 0)));
    }

    @Test
    public void aTamilWordThatBeginsWithIIsFound() throws Exception {
        find("இருக்கிற");

        assertEquals(1, hits(0).getAdapter().getItemCount());
        assertEquals(ReaderTest.verse("tamil_bible.sqlite", 19, 1, 1), hitText(hits(0), 0).getText().toString());
        // The hit is converted back with MyUniCode.f2T before checking that it contains the term
        // as typed.
        assertTrue(MyUniCode.f2T(hitText(hits(0), 0).getText().toString()).contains("இருக்கிற"));
        assertEquals(1, marks(hitText(hits(0), 0)));
        assertEquals(1, marks(listedHit(0)));
    }

    @Test
    public void aNewSearchTakesTheActionRowOfTheLastOneAway() throws Exception {
        find("Nicodemus");
        // Selecting a hit inserts an action row into the RecyclerView's parent.
        hitText(hits(1), 0).performClick();
        ViewGroup list = (ViewGroup) hits(1).getParent();
        int withActions = list.getChildCount();

        find("Nicodemus");
        // Repeating the search removes that row, so the parent has one child fewer.
        assertEquals(withActions - 1, list.getChildCount());
        hitText(hits(1), 0).performClick();
        assertEquals(withActions, list.getChildCount());
    }

    @Test
    public void theKeyboardSearchActionSearchesAndAnEmptyTermClearsTheLists() throws Exception {
        EditText field = search.findViewById(R.id.search);
        field.setText("shepherd");
        // The keyboard's search action runs the same search as the button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.run(1000);
        // With no hits the adapter may be null, which is counted as zero hits.
        assertEquals(0, hits(1).getAdapter() == null ? 0 : hits(1).getAdapter().getItemCount());

        field.setText("Nicodemus");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.run(1000);
        assertEquals(3, hits(1).getAdapter().getItemCount());

        // A term of only spaces counts as empty: the list is hidden, the empty view is shown, and
        // the stored term is cleared.
        field.setText("   ");
        search.findViewById(R.id.searchButton).performClick();
        AppHost.run(500);
        assertEquals(View.GONE, page(1).findViewById(R.id.rv_list_search).getVisibility());
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.emptyView).getVisibility());
        assertEquals("", GlobalData.searchString);
    }

    @Test
    public void aTamilHitOpensTheReaderAtThatVerse() throws Exception {
        find("தேவன்");
        ListView tamil = page(0).findViewById(R.id.searchList);
        // Row 2 of the Tamil list is the third hit for the term.
        View row = tamil.getAdapter().getView(2, null, tamil);
        ((ViewGroup) row).getChildAt(1).performClick();

        Intent reader = shadowOf(search).getNextStartedActivity();
        assertEquals(BibleActivity.class.getName(), reader.getComponent().getClassName());
        // Tapping a Tamil hit sets the static bible type to Tamil before the reader starts.
        assertEquals("T", BibleActivity.BIBLE_TYPE);
        // The target place is stored as JSON in GlobalData, and the reader reads it from there.
        LastReading place = new Gson().fromJson(GlobalData.getLastReading(), LastReading.class);
        assertEquals(3, place.getBook());
        assertEquals(2, place.getChapter());
        assertEquals(16, place.getVerse());
        // The search activity finishes itself after starting the reader.
        assertTrue(search.isFinishing());
    }

    @Test
    public void selectedHitsAreBookmarkedNotedSharedAndCopied() throws Exception {
        find("Nicodemus");
        RecyclerView english = hits(1);
        hitText(english, 0).performClick();
        // Hits 0 and 2 are John 3:1 and 3:9.
        hitText(english, 2).performClick();
        ViewGroup list = (ViewGroup) english.getParent();
        // The action row is the sibling placed just before the RecyclerView.
        View actions = list.getChildAt(list.indexOfChild(english) - 1);
        // Highlighting is hidden on the search screen.
        assertEquals(View.GONE, actions.findViewById(R.id.highlight).getVisibility());

        actions.findViewById(R.id.bookmark).performClick();
        // Fills in and confirms the dialog opened by the bookmark button.
        VerseActionsTest.add("Nicodemus", null);
        Cursor saved = VerseActionsTest.rows("select * from bookmark");
        // The bookmark text joins each reference line and verse, with a blank line between verses.
        assertEquals("John 3:1\n" + ReaderTest.verse("english_biblekjv.sqlite", 43, 3, 1) + "\n\nJohn 3:9\n"
                + ReaderTest.verse("english_biblekjv.sqlite", 43, 3, 9), saved.getString(saved.getColumnIndex("verse")));
        // verse_no holds 9, the verse number of the last selected hit.
        assertEquals(9, saved.getInt(saved.getColumnIndex("verse_no")));

        actions.findViewById(R.id.notes).performClick();
        VerseActionsTest.add("Night visit", "He came by night");
        assertEquals("He came by night", VerseActionsTest.rows("select notes from notes").getString(0));

        actions.findViewById(R.id.share).performClick();
        // Share starts a chooser whose EXTRA_INTENT carries the send intent with the text.
        Intent send = shadowOf(search).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("John 3:9\n\n" + ReaderTest.verse("english_biblekjv.sqlite", 43, 3, 9)));

        actions.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) search.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("John 3:1\n\n"));

        // Select-all checks every row of the tab, so each hit text is a CheckedTextView.
        actions.findViewById(R.id.chkAll).performClick();
        RecyclerView all = hits(1);
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            assertTrue(((android.widget.CheckedTextView) hitText(all, i)).isChecked());
        }
    }

    @Test
    public void selectAllThenCopyCopiesEveryHitOfTheTab() throws Exception {
        find("ungodly");
        RecyclerView english = hits(1);
        assertEquals(7, english.getAdapter().getItemCount());
        // One hit is selected first so that the action row appears.
        hitText(english, 0).performClick();
        ViewGroup list = (ViewGroup) english.getParent();
        View actions = list.getChildAt(list.indexOfChild(english) - 1);

        actions.findViewById(R.id.chkAll).performClick();
        RecyclerView all = hits(1);
        actions.findViewById(R.id.copy).performClick();

        String copied = ((ClipboardManager) search.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // Jude is book 65 in the database.
        assertTrue(copied.contains("Jude 1:18\n\n" + ReaderTest.verse("english_biblekjv.sqlite", 65, 1, 18)));
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            assertTrue(copied.contains(hitText(all, i).getText().toString()));
        }

        find("தேவன்");
        RecyclerView tamil = hits(0);
        hitText(tamil, 0).performClick();
        list = (ViewGroup) tamil.getParent();
        // The action row is looked up again next to the current RecyclerView after the new search.
        list.getChildAt(list.indexOfChild(tamil) - 1).findViewById(R.id.chkAll).performClick();
        all = hits(0);
        // The list is read again after select-all, and its action row is used for copy.
        list.getChildAt(list.indexOfChild(all) - 1).findViewById(R.id.copy).performClick();

        copied = ((ClipboardManager) search.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(3, all.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // The clipboard holds the f2T form of each displayed Tamil hit.
            assertTrue(copied.contains(MyUniCode.f2T(hitText(all, i).getText().toString())));
        }
    }

    @Test
    public void aTermWithNoHitShowsTheEmptyLists() throws Exception {
        find("Zerubbabel");
        // Toggles the "all" checkbox after a search with no hits.
        search.findViewById(R.id.cb_all).performClick();

        assertEquals(View.GONE, page(1).findViewById(R.id.rv_list_search).getVisibility());
        assertEquals(View.GONE, page(0).findViewById(R.id.rv_list_search).getVisibility());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.emptyView).getVisibility());
        // With no hits in either language, the pager shows the Tamil page.
        assertEquals(0, ((ViewPager) search.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
